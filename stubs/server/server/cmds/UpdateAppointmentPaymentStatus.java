// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * update_appointment_payment_status: sets an appointment's payment (table "appointments", by id):
 * payment_status (SUCCESS/FAILURE), transaction_id, wallet_deduct, payment_by_activity. A SUCCESS
 * takes wallet_deduct from the user's wallet (more than it holds: status 0). Unknown appointment:
 * status 0.
 */
public class UpdateAppointmentPaymentStatus implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String id = Json.text(request, "appointment_id");
        if (store.findFirst("appointments", "id", id, "thin_app_id", Json.text(request, "thin_app_id")) == null) {
            return Reply.fail("Invalid appointment");
        }
        String status = Json.text(request, "status", "");
        double deduct = Wallets.amount(request, "wallet_deduct");
        if ("SUCCESS".equals(status) && deduct > Wallets.balance(store, request)) {
            return Reply.fail("Not enough balance in the wallet");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("payment_status", status);
        for (String field : new String[]{"transaction_id", "wallet_deduct", "payment_by_activity"}) {
            changes.addProperty(field, Json.text(request, field, ""));
        }
        store.update("appointments", changes, "id", id);
        if (!"SUCCESS".equals(status)) {
            return Reply.ok("Payment failed", null);
        }
        if (deduct > 0) {
            Wallets.add(store, request, -deduct);
        }
        return Reply.ok("Payment successful", null);
    }
}
