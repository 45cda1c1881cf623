package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import server.Command;
import server.Json;
import server.Lookup;
import server.Reply;
import server.Store;

/**
 * get_subscriber_list_for_dropdown {offset, search}: the app's patients (table "patients"
 * {thin_app_id, name, mobile}) whose name or mobile contains search, PAGE at a time (offset is
 * the page number), as data.subscriber_list [{mobile, username}].
 */
public class GetSubscriberListForDropdown implements Command {

    static final int PAGE = 10;

    @Override
    public Reply handle(JsonObject request, Store store) {
        if (Lookup.app(store, request) == null) {
            return Reply.fail("Invalid app");
        }
        String search = Json.text(request, "search", "").toLowerCase();
        int page = Integer.parseInt(Json.text(request, "offset", "0"));
        List<JsonObject> rows = store.find("patients", "thin_app_id", Json.text(request, "thin_app_id"));
        JsonArray list = new JsonArray();
        int matched = 0;
        for (JsonObject row : rows) {
            String name = Json.text(row, "name", "");
            String mobile = Json.text(row, "mobile", "");
            if (!search.isEmpty() && !name.toLowerCase().contains(search) && !mobile.contains(search)) {
                continue;
            }
            if (matched++ < page * PAGE || list.size() >= PAGE) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("mobile", mobile);
            item.addProperty("username", name);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("subscriber_list", list);
        return Reply.ok("Subscriber list", data);
    }
}
