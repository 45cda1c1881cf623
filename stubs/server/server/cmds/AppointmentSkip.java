// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * appointment_skip: marks a NEW appointment of the app (table "appointments") skipped: is_skip
 * YES, status SKIPPED.
 */
public class AppointmentSkip implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        JsonObject row = store.findFirst("appointments", "thin_app_id", Json.text(request, "thin_app_id"),
                "id", Json.text(request, "appointment_id"));
        if (row == null) {
            return Reply.fail("Appointment not found");
        }
        if (!Json.text(row, "status", "").equalsIgnoreCase("NEW")) {
            return Reply.fail("Only a new appointment can be skipped");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("status", "SKIPPED");
        changes.addProperty("is_skip", "YES");
        store.update("appointments", changes, "id", Json.text(row, "id"));
        return Reply.ok("Appointment skipped", null);
    }
}
