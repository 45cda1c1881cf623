// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * add_annual_payment: records a subscription renewal payment (table "annual_payments":
 * thin_app_id, total_price, payment_by, transaction_id, transaction_status). A SUCCESS marks the
 * app's subscription as paid ("subscription_status" PAID on its "apps" row).
 */
public class AddAnnualPayment implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String status = Json.text(request, "transaction_status", "");
        JsonObject row = new JsonObject();
        for (String field : new String[]{"thin_app_id", "total_price", "payment_by", "transaction_id"}) {
            row.addProperty(field, Json.text(request, field, ""));
        }
        row.addProperty("transaction_status", status);
        store.insert("annual_payments", row);
        if (!"SUCCESS".equals(status)) {
            return Reply.ok("Payment failed", null);
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("subscription_status", "PAID");
        store.update("apps", changes, "thin_app_id", Json.text(request, "thin_app_id"));
        return Reply.ok("Subscription renewed", null);
    }
}
