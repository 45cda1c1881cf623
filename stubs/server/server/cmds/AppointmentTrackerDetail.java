// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

import java.util.List;

/**
 * appointment_tracker_detail: the live queue state of the asking user's open appointments
 * (table "appointments", rows of the app and the user's mobile whose status is not CLOSED or
 * CANCELED). The app always sends is_new_appointment YES. Nothing to track: status 0.
 *
 * <p>Each entry of data.app_list: doctor_name, current_token, current_slot, latitude, longitude,
 * patient_token, patient_slot, display_tracker, time_left (and the row's other fields).
 */
public class AppointmentTrackerDetail implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        List<JsonObject> rows = store.find("appointments",
                "thin_app_id", Json.text(request, "thin_app_id"), "mobile", Json.text(request, "mobile"));
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            String status = Json.text(row, "status", "");
            if (status.equalsIgnoreCase("CLOSED") || status.equalsIgnoreCase("CANCELED")) {
                continue;
            }
            list.add(row.deepCopy());
        }
        if (list.size() == 0) {
            return Reply.fail("No appointment to track");
        }
        JsonObject data = new JsonObject();
        data.add("app_list", list);
        return Reply.ok("Appointments found", data);
    }
}
