// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Appointments;
import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * get_doctor_time_slot: the slots of doctor_id at address_id on booking_date (yyyy-MM-dd), of
 * service_slot_duration minutes, as data.slot_list, with the blocked ones in data.blocked_slot.
 * An unknown address, a bad date or no slots: status 0.
 */
public class GetDoctorTimeSlot implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String app = Appointments.app(request);
        JsonObject address = store.findFirst("appointment_addresses", "thin_app_id", app, "id", Json.text(request, "address_id"));
        String date = Json.text(request, "booking_date");
        if (address == null || Appointments.day(date) == null) {
            return Reply.fail("No slots");
        }
        int duration;
        try {
            duration = Integer.parseInt(Json.text(request, "service_slot_duration", ""));
        } catch (NumberFormatException e) {
            return Reply.fail("No slots");
        }
        String doctorId = Json.text(request, "doctor_id");
        JsonObject data = new JsonObject();
        data.add("slot_list", Appointments.slots(store, app, doctorId, address, date, duration));
        if (data.getAsJsonArray("slot_list").size() == 0) {
            return Reply.fail("No slots");
        }
        data.addProperty("blocked_slot", String.join(",", Appointments.blockedSlots(store, app, doctorId, Json.text(address, "id"), date)));
        return Reply.ok("Slots found", data);
    }
}
