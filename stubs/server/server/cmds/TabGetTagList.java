// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * tab_get_tag_list: the doctor's health tags (table "health_tags": name, description).
 */
public class TabGetTagList implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        JsonArray list = new JsonArray();
        for (JsonObject row : store.find("health_tags", "thin_app_id", Json.text(request, "thin_app_id"),
                "doctor_id", Json.text(request, "doctor_id", ""))) {
            list.add(row.deepCopy());
        }
        if (list.size() == 0) {
            return Reply.fail("No tag found");
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok("Tags found", data);
    }
}
