// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * buy_app_feature: records the payment for each feature of feature_id ("1,2,") in table
 * "app_feature_purchases" (thin_app_id, mobile, feature_id, price, transaction_id,
 * payment_status), each at its own price (table "app_features"). A SUCCESS adds the features to
 * the app; a FAILURE is recorded only.
 */
public class BuyAppFeature implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String status = Json.text(request, "payment_status", "");
        int n = 0;
        for (String id : Json.text(request, "feature_id", "").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("thin_app_id", Json.text(request, "thin_app_id"));
            row.addProperty("mobile", Json.text(request, "mobile"));
            row.addProperty("feature_id", id.trim());
            row.addProperty("price", Json.text(store.findFirst("app_features", "id", id.trim()), "price"));
            row.addProperty("transaction_id", Json.text(request, "transaction_id"));
            row.addProperty("payment_status", status);
            store.insert("app_feature_purchases", row);
            n++;
        }
        if (n == 0) {
            return Reply.fail("No feature selected");
        }
        return Reply.ok("SUCCESS".equals(status) ? "Features added" : "Payment failed", null);
    }
}
