// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * close_appointment: marks one appointment of the app (table "appointments") CLOSED. A closed or
 * cancelled appointment can't be closed again.
 */
public class CloseAppointment implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        JsonObject row = store.findFirst("appointments", "thin_app_id", Json.text(request, "thin_app_id"),
                "id", Json.text(request, "appointment_id"));
        if (row == null) {
            return Reply.fail("Appointment not found");
        }
        String status = Json.text(row, "status", "");
        if (status.equalsIgnoreCase("CLOSED") || status.equalsIgnoreCase("CANCELED")) {
            return Reply.fail("Appointment is already " + status.toLowerCase());
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("status", "CLOSED");
        changes.addProperty("closed_by", Json.text(request, "appointment_user_role", ""));
        store.update("appointments", changes, "id", Json.text(row, "id"));
        return Reply.ok("Appointment closed", null);
    }
}
