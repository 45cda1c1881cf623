// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * tab_manage_prescription_type: the doctor's whole-prescription templates (table
 * "prescription_types"). ADD stores template_name (not empty) with template_string (the
 * prescription as the app writes it); UPDATE renames prescription_type_id; DELETE removes it.
 */
public class TabManagePrescriptionType implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String action = Json.text(request, "action_type", "");
        String doctorId = Json.text(request, "doctor_id", "");
        String id = Json.text(request, "prescription_type_id", "");
        String name = Json.text(request, "template_name", "").trim();
        if (action.equals("ADD")) {
            if (name.isEmpty()) {
                return Reply.fail("Please enter template name");
            }
            JsonObject row = new JsonObject();
            row.addProperty("thin_app_id", Json.text(request, "thin_app_id"));
            row.addProperty("doctor_id", doctorId);
            row.addProperty("template_name", name);
            row.addProperty("template_string", Json.text(request, "template_string", ""));
            return Reply.ok("Template saved", store.insert("prescription_types", row));
        }
        if (store.findFirst("prescription_types", "id", id, "doctor_id", doctorId) == null) {
            return Reply.fail("Template not found");
        }
        if (action.equals("UPDATE")) {
            if (name.isEmpty()) {
                return Reply.fail("Please enter template name");
            }
            JsonObject changes = new JsonObject();
            changes.addProperty("template_name", name);
            store.update("prescription_types", changes, "id", id);
            return Reply.ok("Template renamed", null);
        }
        if (action.equals("DELETE")) {
            store.delete("prescription_types", "id", id);
            return Reply.ok("Template deleted", null);
        }
        return Reply.fail("Invalid action");
    }
}
