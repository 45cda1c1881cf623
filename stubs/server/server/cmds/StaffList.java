// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Lookup;
import server.Reply;
import server.Store;

/**
 * staff_list {mobile}: the app's staff (table "staff" {thin_app_id, mobile, name}; the back
 * office fills it), other than the asking user, as data.staff [{mobile, name}].
 */
public class StaffList implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        if (Lookup.app(store, request) == null) {
            return Reply.fail("Invalid app");
        }
        String me = Json.text(request, "mobile", "");
        JsonArray staff = new JsonArray();
        for (JsonObject row : store.find("staff", "thin_app_id", Json.text(request, "thin_app_id"))) {
            String mobile = Json.text(row, "mobile", "");
            if (mobile.equals(me)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("mobile", mobile);
            item.addProperty("name", Json.text(row, "name", ""));
            staff.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("staff", staff);
        return Reply.ok("Staff list", data);
    }
}
