package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * close_appointment: closes appointment_id of the app (back-office table "appointments"; status
 * CLOSED). A closed or cancelled appointment can't be closed again.
 */
public class CloseAppointment implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String id = Json.text(request, "appointment_id", "");
        JsonObject appointment = store.findFirst("appointments", "id", id, "thin_app_id", Json.text(request, "thin_app_id"));
        if (appointment == null) {
            return Reply.fail("Appointment not found");
        }
        String status = Json.text(appointment, "status", "");
        if (status.equalsIgnoreCase("CLOSED") || status.equalsIgnoreCase("CANCELED")) {
            return Reply.fail("Appointment already " + status.toLowerCase());
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("status", "CLOSED");
        store.update("appointments", changes, "id", id);
        return Reply.ok("Appointment closed", null);
    }
}
