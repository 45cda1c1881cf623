package server.cmds;

import com.google.gson.JsonObject;

import server.Json;
import server.Store;

/**
 * A user's wallet balance: table "wallets", one row {thin_app_id, mobile, amount} per user.
 */
final class Wallet {

    private Wallet() {
    }

    static int balance(Store store, JsonObject request) {
        JsonObject row = store.findFirst("wallets", "thin_app_id", Json.text(request, "thin_app_id"),
                "mobile", Json.text(request, "mobile"));
        return row == null ? 0 : row.get("amount").getAsInt();
    }

    static synchronized int add(Store store, JsonObject request, int amount) {
        JsonObject row = store.findFirst("wallets", "thin_app_id", Json.text(request, "thin_app_id"),
                "mobile", Json.text(request, "mobile"));
        if (row == null) {
            row = new JsonObject();
            row.addProperty("thin_app_id", Json.text(request, "thin_app_id"));
            row.addProperty("mobile", Json.text(request, "mobile"));
            row.addProperty("amount", amount);
            store.insert("wallets", row);
            return amount;
        }
        int total = row.get("amount").getAsInt() + amount;
        JsonObject change = new JsonObject();
        change.addProperty("amount", total);
        store.update("wallets", change, "id", Json.text(row, "id"));
        return total;
    }
}
