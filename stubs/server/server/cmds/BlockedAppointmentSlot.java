// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Appointments;
import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * blocked_appointment_slot: with block_by SLOT, the blocked slots of doctor_id at address_id on
 * date become slot_string (labels joined by commas; "CLEAR" for none); with block_by DATE the
 * whole date is blocked, or unblocked when slot_string is "CLEAR". A reason (message) is needed.
 */
public class BlockedAppointmentSlot implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String app = Appointments.app(request);
        String doctorId = Json.text(request, "doctor_id");
        String addressId = Json.text(request, "address_id");
        String date = Json.text(request, "date");
        String slots = Json.text(request, "slot_string", "");
        String message = Json.text(request, "message", "").trim();
        if (Appointments.day(date) == null || Appointments.servicesOf(store, app, doctorId).isEmpty()) {
            return Reply.fail("Doctor or date not found");
        }
        if (message.isEmpty()) {
            return Reply.fail("Enter a reason");
        }
        if ("DATE".equals(Json.text(request, "block_by"))) {
            store.delete("blocked_dates", "thin_app_id", app, "doctor_id", doctorId, "date", date);
            if (slots.equals("CLEAR")) {
                return Reply.ok("Date unblocked", null);
            }
            JsonObject row = new JsonObject();
            row.addProperty("thin_app_id", app);
            row.addProperty("doctor_id", doctorId);
            row.addProperty("address_id", addressId);
            row.addProperty("date", date);
            row.addProperty("message", message);
            store.insert("blocked_dates", row);
            return Reply.ok("Date blocked", null);
        }
        store.delete("blocked_slots", "thin_app_id", app, "doctor_id", doctorId, "address_id", addressId, "date", date);
        if (slots.equals("CLEAR") || slots.isEmpty()) {
            return Reply.ok("Slots unblocked", null);
        }
        for (String slot : slots.split(",")) {
            JsonObject row = new JsonObject();
            row.addProperty("thin_app_id", app);
            row.addProperty("doctor_id", doctorId);
            row.addProperty("address_id", addressId);
            row.addProperty("date", date);
            row.addProperty("slot", slot.trim());
            row.addProperty("message", message);
            store.insert("blocked_slots", row);
        }
        return Reply.ok("Slots blocked", null);
    }
}
