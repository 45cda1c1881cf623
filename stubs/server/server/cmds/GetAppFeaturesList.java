// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * get_app_features_list: the features the app can still buy (table "app_features": id, price,
 * seeded by the back office), leaving out those bought with a successful buy_app_feature (table
 * "app_feature_purchases"). Reply data.list of {id, price}; nothing left: status 0.
 */
public class GetAppFeaturesList implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String app = Json.text(request, "thin_app_id");
        JsonArray list = new JsonArray();
        for (JsonObject feature : store.all("app_features")) {
            String id = Json.text(feature, "id");
            if (store.findFirst("app_feature_purchases", "thin_app_id", app, "feature_id", id,
                    "payment_status", "SUCCESS") != null) {
                continue;
            }
            list.add(feature.deepCopy());
        }
        if (list.size() == 0) {
            return Reply.fail("No feature to buy");
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok("Features found", data);
    }
}
