// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * tab_add_tag: adds a health tag of the doctor (name not empty, description). Answers the new
 * tag's id at the top level as tag_id ("0" on failure).
 */
public class TabAddTag implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String name = Json.text(request, "name", "").trim();
        if (name.isEmpty()) {
            return Reply.fail("Please enter tag title").with("tag_id", "0");
        }
        JsonObject row = new JsonObject();
        row.addProperty("thin_app_id", Json.text(request, "thin_app_id"));
        row.addProperty("doctor_id", Json.text(request, "doctor_id", ""));
        row.addProperty("name", name);
        row.addProperty("description", Json.text(request, "description", ""));
        row = store.insert("health_tags", row);
        return Reply.ok("Tag added", null).with("tag_id", Json.text(row, "id"));
    }
}
