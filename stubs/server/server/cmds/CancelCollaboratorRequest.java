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
 * cancel_collaborator_request: removes collaborator col_id (a pending request or an active one).
 */
public class CancelCollaboratorRequest implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        if (Lookup.app(store, request) == null) {
            return Reply.fail("Invalid app");
        }
        if (store.delete("collaborators", "thin_app_id", Json.text(request, "thin_app_id"),
                "col_id", Json.text(request, "col_id")) == 0) {
            return Reply.fail("Collaborator not found");
        }
        return Reply.ok("Collaborator removed", null);
    }
}
