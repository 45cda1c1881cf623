// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * tab_save_prescription: files the open prescription prescription_id (opened by
 * tab_get_prescription_category_list) with its contents (template_id_string), the uploaded page
 * (prescription_image, not empty), folder_id and prescription_type; status becomes SAVED. A
 * prescription is saved once.
 */
public class TabSavePrescription implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String id = Json.text(request, "prescription_id", "");
        JsonObject prescription = store.findFirst("prescriptions", "id", id, "thin_app_id", Json.text(request, "thin_app_id"));
        if (prescription == null) {
            return Reply.fail("Prescription not found");
        }
        if (!"OPEN".equals(Json.text(prescription, "status"))) {
            return Reply.fail("Prescription already saved");
        }
        String image = Json.text(request, "prescription_image", "");
        if (image.isEmpty()) {
            return Reply.fail("Prescription image missing");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("template_id_string", Json.text(request, "template_id_string", ""));
        changes.addProperty("prescription_image", image);
        changes.addProperty("folder_id", Json.text(request, "folder_id", ""));
        changes.addProperty("prescription_type", Json.text(request, "prescription_type", ""));
        changes.addProperty("status", "SAVED");
        store.update("prescriptions", changes, "id", id);
        return Reply.ok("Prescription saved successfully", null);
    }
}
