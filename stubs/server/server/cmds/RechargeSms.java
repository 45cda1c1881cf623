// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * recharge_sms: records an SMS or cloud-storage recharge (table "recharges": thin_app_id,
 * total_price, total_sms, total_storage, recharge_for, recharge_by, transaction_id,
 * transaction_status). A SUCCESS adds total_sms and total_storage to the app's "sms_balance" and
 * "storage_balance" (its "apps" row).
 */
public class RechargeSms implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String status = Json.text(request, "transaction_status", "");
        JsonObject row = new JsonObject();
        for (String field : new String[]{"thin_app_id", "total_price", "total_sms", "total_storage", "recharge_for",
                "recharge_by", "support_admin_id", "transaction_id"}) {
            row.addProperty(field, Json.text(request, field, ""));
        }
        row.addProperty("transaction_status", status);
        store.insert("recharges", row);
        if (!"SUCCESS".equals(status)) {
            return Reply.ok("Recharge failed", null);
        }
        synchronized (store) {
            JsonObject app = store.findFirst("apps", "thin_app_id", Json.text(request, "thin_app_id"));
            if (app == null) {
                return Reply.fail("Invalid app");
            }
            JsonObject changes = new JsonObject();
            changes.addProperty("sms_balance", (long) (Wallets.amount(app, "sms_balance") + Wallets.amount(request, "total_sms")));
            changes.addProperty("storage_balance", (long) (Wallets.amount(app, "storage_balance") + Wallets.amount(request, "total_storage")));
            store.update("apps", changes, "thin_app_id", Json.text(request, "thin_app_id"));
        }
        return Reply.ok("Recharge successful", null);
    }
}
