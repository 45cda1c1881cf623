// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Lookup;
import server.Reply;
import server.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * get_subscriber_list_for_dropdown: one page (offset = page number, 20 a page) of the app's
 * users other than the one asking, whose name or mobile holds the search text.
 */
public class GetSubscriberListForDropdown implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        if (Lookup.app(store, request) == null) {
            return Reply.fail("Invalid app");
        }
        String search = Json.text(request, "search", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject user : store.find("users", "thin_app_id", Json.text(request, "thin_app_id"))) {
            String name = Json.text(user, "username", Json.text(user, "name", ""));
            if (!Json.text(user, "mobile", "").equals(Json.text(request, "mobile"))
                    && Drive.matches(search, name, Json.text(user, "mobile"))) {
                JsonObject row = new JsonObject();
                row.addProperty("mobile", Json.text(user, "mobile"));
                row.addProperty("username", name);
                found.add(row);
            }
        }
        int page = Integer.parseInt(Json.text(request, "offset", "0"));
        JsonArray list = new JsonArray();
        for (int i = page * Drive.PAGE_SIZE; i < found.size() && i < (page + 1) * Drive.PAGE_SIZE; i++) {
            list.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("subscriber_list", list);
        return Reply.ok("Subscriber list", data);
    }
}
