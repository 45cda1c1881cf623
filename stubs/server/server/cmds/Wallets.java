// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Json;
import server.Store;

/**
 * The users' wallets: table "wallets" (thin_app_id, mobile, balance), one row per user, made on
 * the first top-up. Amounts are kept as numbers.
 */
final class Wallets {

    private Wallets() {
    }

    static synchronized double balance(Store store, JsonObject request) {
        JsonObject row = row(store, request);
        return row == null ? 0 : row.get("balance").getAsDouble();
    }

    /**
     * Adds delta (negative: takes) to the user's balance; returns the new balance.
     */
    static synchronized double add(Store store, JsonObject request, double delta) {
        JsonObject row = row(store, request);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("thin_app_id", Json.text(request, "thin_app_id"));
            row.addProperty("mobile", Json.text(request, "mobile"));
            row.addProperty("balance", 0);
            row = store.insert("wallets", row);
        }
        double balance = row.get("balance").getAsDouble() + delta;
        JsonObject changes = new JsonObject();
        changes.addProperty("balance", balance);
        store.update("wallets", changes, "id", Json.text(row, "id"));
        return balance;
    }

    /**
     * A request's amount field as a number, 0 when absent or not a number.
     */
    static double amount(JsonObject request, String field) {
        try {
            return Double.parseDouble(Json.text(request, field, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject row(Store store, JsonObject request) {
        return store.findFirst("wallets", "thin_app_id", Json.text(request, "thin_app_id"),
                "mobile", Json.text(request, "mobile"));
    }
}
