// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Lookup;
import server.Reply;
import server.Store;

/**
 * get_app_status: whether the app is running (its app_status is ACTIVE).
 */
public class GetAppStatus implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        JsonObject app = Lookup.app(store, request);
        if (app == null) {
            return Reply.fail("Invalid app");
        }
        String appStatus = Json.text(app, "app_status", "ACTIVE");
        if (!appStatus.equalsIgnoreCase("ACTIVE")) {
            return Reply.fail(Json.text(app, "inactive_message", "This app is not active"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("thin_app_id", Json.text(app, "thin_app_id"));
        data.addProperty("app_status", appStatus);
        return Reply.ok("App is active", data);
    }
}
