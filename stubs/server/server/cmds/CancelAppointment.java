// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * cancel_appointment: sets an appointment of the app (table "appointments", by id) to status
 * CANCELED. Unknown or already cancelled appointment: status 0.
 */
public class CancelAppointment implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String id = Json.text(request, "appointment_id");
        JsonObject row = store.findFirst("appointments", "id", id, "thin_app_id", Json.text(request, "thin_app_id"));
        if (row == null || "CANCELED".equalsIgnoreCase(Json.text(row, "status"))) {
            return Reply.fail("Invalid appointment");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("status", "CANCELED");
        store.update("appointments", changes, "id", id);
        return Reply.ok("Appointment cancelled", null);
    }
}
