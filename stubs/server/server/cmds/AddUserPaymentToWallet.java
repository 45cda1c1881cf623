// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * add_user_payment_to_wallet: records a top-up (table "wallet_transactions": thin_app_id, mobile,
 * price, transaction_id, payment_status, remark); a SUCCESS adds the price to the user's wallet.
 */
public class AddUserPaymentToWallet implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String status = Json.text(request, "payment_status", "");
        JsonObject row = new JsonObject();
        for (String field : new String[]{"thin_app_id", "mobile", "price", "transaction_id", "remark"}) {
            row.addProperty(field, Json.text(request, field, ""));
        }
        row.addProperty("payment_status", status);
        store.insert("wallet_transactions", row);
        if (!"SUCCESS".equals(status)) {
            return Reply.ok("Payment failed", null);
        }
        Wallets.add(store, request, Wallets.amount(request, "price"));
        return Reply.ok("Wallet recharged", null);
    }
}
