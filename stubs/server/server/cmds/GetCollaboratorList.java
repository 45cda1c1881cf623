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
 * get_collaborator_list: the collaborators of a channel (table "collaborators", rows {thin_app_id,
 * channel_id, col_id, col_mobile, col_status, col_role}) as data.collaborator.
 */
public class GetCollaboratorList implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        if (Lookup.app(store, request) == null) {
            return Reply.fail("Invalid app");
        }
        return Reply.ok("Collaborator list", list(store, request));
    }

    static JsonObject list(Store store, JsonObject request) {
        JsonArray list = new JsonArray();
        for (JsonObject row : store.find("collaborators", "thin_app_id", Json.text(request, "thin_app_id"),
                "channel_id", Json.text(request, "channel_id"))) {
            JsonObject item = new JsonObject();
            item.addProperty("col_id", Json.text(row, "col_id", Json.text(row, "id")));
            item.addProperty("col_mobile", Json.text(row, "col_mobile", ""));
            item.addProperty("col_status", Json.text(row, "col_status", "Pending"));
            item.addProperty("col_role", Json.text(row, "col_role", "USER"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("collaborator", list);
        return data;
    }
}
