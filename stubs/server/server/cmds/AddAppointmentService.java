// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Appointments;
import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * add_appointment_service: makes a service of the app from name, price and service_slot_duration
 * (minutes, above 0), with no staff, categories or addresses yet. Answers data.service_id.
 */
public class AddAppointmentService implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String app = Appointments.app(request);
        String name = Json.text(request, "name", "").trim();
        if (name.isEmpty()) {
            return Reply.fail("Enter the service name");
        }
        if (store.findFirst("appointment_services", "thin_app_id", app, "name", name) != null) {
            return Reply.fail("This service already exists");
        }
        int duration;
        try {
            duration = Integer.parseInt(Json.text(request, "service_slot_duration", ""));
            Double.parseDouble(Json.text(request, "price", ""));
        } catch (NumberFormatException e) {
            return Reply.fail("Enter the price and the slot duration");
        }
        if (duration <= 0) {
            return Reply.fail("Enter the slot duration");
        }
        JsonObject row = new JsonObject();
        row.addProperty("thin_app_id", app);
        row.addProperty("name", name);
        row.addProperty("price", Json.text(request, "price"));
        row.addProperty("service_slot_duration", String.valueOf(duration));
        row.add("staff_ids", new JsonArray());
        row.add("category_ids", new JsonArray());
        row.add("address_ids", new JsonArray());
        JsonObject stored = store.insert("appointment_services", row);
        JsonObject data = new JsonObject();
        data.addProperty("service_id", stored.get("id").getAsLong());
        return Reply.ok("Service added", data);
    }
}
