// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * add_user_payment: records a user's payment to the doctor (table "user_payments": thin_app_id,
 * mobile, total_price, transaction_id, transaction_status, remark, payment_type, wallet_deduct).
 * A SUCCESS takes wallet_deduct from the user's wallet; more than the wallet holds: status 0.
 */
public class AddUserPayment implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String status = Json.text(request, "transaction_status", "");
        double deduct = Wallets.amount(request, "wallet_deduct");
        if ("SUCCESS".equals(status) && deduct > Wallets.balance(store, request)) {
            return Reply.fail("Not enough balance in the wallet");
        }
        JsonObject row = new JsonObject();
        for (String field : new String[]{"thin_app_id", "mobile", "total_price", "transaction_id", "remark",
                "payment_type", "wallet_deduct"}) {
            row.addProperty(field, Json.text(request, field, ""));
        }
        row.addProperty("transaction_status", status);
        store.insert("user_payments", row);
        if (!"SUCCESS".equals(status)) {
            return Reply.ok("Payment failed", null);
        }
        if (deduct > 0) {
            Wallets.add(store, request, -deduct);
        }
        return Reply.ok("Payment successful", null);
    }
}
