package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * add_user_payment_to_wallet: a gateway payment the app reports (price, remark, transaction_id,
 * payment_status). Kept in "wallet_payments"; a SUCCESS payment adds price to the user's wallet.
 */
public class AddUserPaymentToWallet implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        int price;
        try {
            price = Integer.parseInt(Json.text(request, "price", ""));
        } catch (NumberFormatException e) {
            return Reply.fail("Invalid price");
        }
        String transactionId = Json.text(request, "transaction_id", "");
        if (price <= 0 || transactionId.isEmpty()) {
            return Reply.fail("Invalid payment");
        }
        JsonObject row = new JsonObject();
        for (String field : new String[]{"thin_app_id", "mobile", "remark", "transaction_id", "payment_status"}) {
            row.addProperty(field, Json.text(request, field, ""));
        }
        row.addProperty("price", price);
        store.insert("wallet_payments", row);
        if (!"SUCCESS".equalsIgnoreCase(Json.text(request, "payment_status", ""))) {
            return Reply.fail("Payment not successful");
        }
        JsonObject data = new JsonObject();
        data.addProperty("wallet_amount", Wallet.add(store, request, price));
        return Reply.ok("Wallet refilled", data);
    }
}
