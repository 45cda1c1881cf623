// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * tab_manage_step_tag: ADD adds the comma-separated tag_name list to step_id (table "step_tags")
 * and answers the new ids as a comma list tag_id in the same order; UPDATE renames tag_id;
 * DELETE removes it.
 */
public class TabManageStepTag implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String action = Json.text(request, "action_type", "");
        String stepId = Json.text(request, "step_id", "");
        String names = Json.text(request, "tag_name", "");
        String tagId = Json.text(request, "tag_id", "");
        if (store.findFirst("category_steps", "id", stepId) == null) {
            return Reply.fail("Step not found");
        }
        if (action.equals("ADD")) {
            StringBuilder ids = new StringBuilder();
            for (String name : names.split(",")) {
                if (name.trim().isEmpty()) {
                    return Reply.fail("Please enter tag name");
                }
            }
            for (String name : names.split(",")) {
                JsonObject tag = new JsonObject();
                tag.addProperty("step_id", stepId);
                tag.addProperty("tag_name", name.trim());
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(Json.text(store.insert("step_tags", tag), "id"));
            }
            return Reply.ok("Tag added", null).with("tag_id", ids.toString());
        }
        if (store.findFirst("step_tags", "id", tagId, "step_id", stepId) == null) {
            return Reply.fail("Tag not found");
        }
        if (action.equals("UPDATE")) {
            if (names.trim().isEmpty()) {
                return Reply.fail("Please enter tag name");
            }
            JsonObject changes = new JsonObject();
            changes.addProperty("tag_name", names.trim());
            store.update("step_tags", changes, "id", tagId);
            return Reply.ok("Tag updated", null);
        }
        if (action.equals("DELETE")) {
            store.delete("step_tags", "id", tagId);
            return Reply.ok("Tag deleted", null);
        }
        return Reply.fail("Invalid action");
    }
}
