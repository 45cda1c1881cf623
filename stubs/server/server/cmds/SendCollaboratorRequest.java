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
 * send_collaborator_request: asks col_mobile to collaborate on channel_id. The request is stored
 * as a "Pending" USER collaborator (table "collaborators") until that user accepts; the reply
 * holds the channel's collaborators, as get_collaborator_list.
 */
public class SendCollaboratorRequest implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        if (Lookup.app(store, request) == null) {
            return Reply.fail("Invalid app");
        }
        String app = Json.text(request, "thin_app_id");
        String channel = Json.text(request, "channel_id", "");
        String mobile = Json.text(request, "col_mobile", "");
        if (!mobile.matches("\\+?[0-9]{10,13}")) {
            return Reply.fail("Enter a valid mobile number");
        }
        if (mobile.equals(Json.text(request, "mobile", "")) || ("+91" + mobile).equals(Json.text(request, "mobile", ""))) {
            return Reply.fail("You can't add your own number");
        }
        if (store.findFirst("collaborators", "thin_app_id", app, "channel_id", channel, "col_mobile", mobile) != null) {
            return Reply.fail("This number is already a collaborator");
        }
        JsonObject row = new JsonObject();
        row.addProperty("thin_app_id", app);
        row.addProperty("channel_id", channel);
        row.addProperty("col_mobile", mobile);
        row.addProperty("col_status", "Pending");
        row.addProperty("col_role", "USER");
        row.addProperty("requested_by", Json.text(request, "mobile", ""));
        JsonObject stored = store.insert("collaborators", row);
        JsonObject colId = new JsonObject();
        colId.addProperty("col_id", Json.text(stored, "id"));
        store.update("collaborators", colId, "id", Json.text(stored, "id"));
        return Reply.ok("Request sent", GetCollaboratorList.list(store, request));
    }
}
