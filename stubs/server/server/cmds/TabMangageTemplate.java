// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * tab_mangage_template (spelled so by the app): UPDATE renames the doctor's template_id to
 * template_name (not empty); DELETE removes it.
 */
public class TabMangageTemplate implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String action = Json.text(request, "action_type", "");
        String id = Json.text(request, "template_id", "");
        String doctorId = Json.text(request, "doctor_id", "");
        if (store.findFirst("prescription_templates", "id", id, "doctor_id", doctorId) == null) {
            return Reply.fail("Template not found");
        }
        if (action.equals("UPDATE")) {
            String name = Json.text(request, "template_name", "").trim();
            if (name.isEmpty()) {
                return Reply.fail("Please enter template name");
            }
            JsonObject changes = new JsonObject();
            changes.addProperty("template_name", name);
            changes.addProperty("template_alias_name", name);
            store.update("prescription_templates", changes, "id", id);
            return Reply.ok("Template renamed", null);
        }
        if (action.equals("DELETE")) {
            store.delete("prescription_templates", "id", id);
            return Reply.ok("Template deleted", null);
        }
        return Reply.fail("Invalid action");
    }
}
