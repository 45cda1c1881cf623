// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Lookup;
import server.Reply;
import server.Store;

/**
 * add_user_log: records that a device of the app opened it (table "user_logs").
 */
public class AddUserLog implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        if (Lookup.app(store, request) == null) {
            return Reply.fail("Invalid app");
        }
        JsonObject log = new JsonObject();
        log.addProperty("thin_app_id", Json.text(request, "thin_app_id"));
        log.addProperty("user_id", Json.text(request, "user_id", ""));
        log.addProperty("mobile", Json.text(request, "mobile", ""));
        log.addProperty("role_id", Json.text(request, "role_id", ""));
        log.addProperty("device_id", Json.text(request, "device_id", ""));
        log.addProperty("device_type", Json.text(request, "device_type", ""));
        log.addProperty("app_version_name", Json.text(request, "app_version_name", ""));
        log.addProperty("created", System.currentTimeMillis());
        return Reply.ok("Log added", store.insert("user_logs", log));
    }
}
