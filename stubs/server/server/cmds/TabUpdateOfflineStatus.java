// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * tab_update_offline_status: marks the open prescription prescription_id as kept on the device
 * for a later upload (status OFFLINE), with its contents (offline_string) and prescription_type.
 */
public class TabUpdateOfflineStatus implements Command {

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
        JsonObject changes = new JsonObject();
        changes.addProperty("template_id_string", Json.text(request, "offline_string", ""));
        changes.addProperty("prescription_type", Json.text(request, "prescription_type", ""));
        changes.addProperty("status", "OFFLINE");
        store.update("prescriptions", changes, "id", id);
        return Reply.ok("Prescription saved offline", null);
    }
}
