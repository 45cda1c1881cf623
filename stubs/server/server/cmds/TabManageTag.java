// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * tab_manage_tag: UPDATE changes name (not empty) and description of the doctor's health tag
 * tag_id; DELETE removes it.
 */
public class TabManageTag implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String action = Json.text(request, "action_type", "");
        String id = Json.text(request, "tag_id", "");
        String doctorId = Json.text(request, "doctor_id", "");
        if (store.findFirst("health_tags", "id", id, "doctor_id", doctorId) == null) {
            return Reply.fail("Tag not found");
        }
        if (action.equals("UPDATE")) {
            String name = Json.text(request, "name", "").trim();
            if (name.isEmpty()) {
                return Reply.fail("Please enter tag title");
            }
            JsonObject changes = new JsonObject();
            changes.addProperty("name", name);
            changes.addProperty("description", Json.text(request, "description", ""));
            store.update("health_tags", changes, "id", id);
            return Reply.ok("Tag updated", null);
        }
        if (action.equals("DELETE")) {
            store.delete("health_tags", "id", id);
            return Reply.ok("Tag deleted", null);
        }
        return Reply.fail("Invalid action");
    }
}
