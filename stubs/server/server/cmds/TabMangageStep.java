// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * tab_mangage_step (spelled so by the app): action_type UPDATE renames step_id to step_title
 * (not empty); DELETE marks the step INACTIVE.
 */
public class TabMangageStep implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String action = Json.text(request, "action_type", "");
        String stepId = Json.text(request, "step_id", "");
        if (store.findFirst("category_steps", "id", stepId) == null) {
            return Reply.fail("Step not found");
        }
        JsonObject changes = new JsonObject();
        if (action.equals("UPDATE")) {
            String title = Json.text(request, "step_title", "").trim();
            if (title.isEmpty()) {
                return Reply.fail("Please enter step title");
            }
            changes.addProperty("step_title", title);
            store.update("category_steps", changes, "id", stepId);
            return Reply.ok("Step updated", null);
        }
        if (action.equals("DELETE")) {
            changes.addProperty("status", "INACTIVE");
            store.update("category_steps", changes, "id", stepId);
            return Reply.ok("Step deleted", null);
        }
        return Reply.fail("Invalid action");
    }
}
