// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

import java.util.List;

/**
 * get_login_device_list: the logins of the asking user (table "login_stats": thin_app_id, mobile,
 * device_id, email, brand_name, imei, modal_name, status ACTIVE/INACTIVE, login_datetime; one row
 * per sign-in on a device). Each entry of data.list carries login_stats_id (the row's id) and
 * those fields. No login: status 0.
 */
public class GetLoginDeviceList implements Command {

    static final String[] FIELDS = {"device_id", "email", "mobile", "brand_name", "imei", "modal_name",
            "status", "login_datetime"};

    @Override
    public Reply handle(JsonObject request, Store store) {
        List<JsonObject> rows = store.find("login_stats",
                "thin_app_id", Json.text(request, "thin_app_id"), "mobile", Json.text(request, "mobile"));
        if (rows.isEmpty()) {
            return Reply.fail("No device found");
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject item = new JsonObject();
            item.addProperty("login_stats_id", Json.text(row, "id"));
            for (String field : FIELDS) {
                item.addProperty(field, Json.text(row, field, ""));
            }
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok("Devices found", data);
    }
}
