// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import server.Command;
import server.Json;
import server.Lookup;
import server.Reply;
import server.Store;

/**
 * change_collaborator_role: sets the role of collaborator col_id ("User"/"Admin", kept upper-case).
 */
public class ChangeCollaboratorRole implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        if (Lookup.app(store, request) == null) {
            return Reply.fail("Invalid app");
        }
        String role = Json.text(request, "role", "").toUpperCase();
        if (!role.equals("USER") && !role.equals("ADMIN")) {
            return Reply.fail("Invalid role");
        }
        JsonObject change = new JsonObject();
        change.addProperty("col_role", role);
        if (store.update("collaborators", change, "thin_app_id", Json.text(request, "thin_app_id"),
                "col_id", Json.text(request, "col_id")) == 0) {
            return Reply.fail("Collaborator not found");
        }
        return Reply.ok("Role changed to " + role, null);
    }
}
