// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Appointments;
import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * check_appointment_validity: whether slot_time of doctor_id at address_id on booking_date can
 * be booked (a slot of the address's hours, not booked, not blocked, not in the past day). Answers
 * data.payment_mode (the service's payment_mode, CASH when not set) and
 * data.total_booked_appointment: how many appointments the same patient (customer_id, or the
 * mobile for a new patient) already holds with the doctor that day.
 */
public class CheckAppointmentValidity implements Command {

    /**
     * Holds the store, as add_new_appointment does, so that the checks and the answer read one
     * state of it: the doctor's service that the checks found is still there for the answer.
     */
    @Override
    public Reply handle(JsonObject request, Store store) {
        synchronized (store) {
            return answer(request, store);
        }
    }

    private static Reply answer(JsonObject request, Store store) {
        String problem = problem(request, store);
        if (problem != null) {
            return Reply.fail(problem);
        }
        String app = Appointments.app(request);
        String doctorId = Json.text(request, "doctor_id");
        JsonObject service = Appointments.servicesOf(store, app, doctorId).get(0);
        int count = 0;
        for (JsonObject a : store.find("appointments", "thin_app_id", app, "doctor_id", doctorId,
                "booking_date", Json.text(request, "booking_date"))) {
            String customerId = Json.text(request, "customer_id", "0");
            boolean same = !customerId.equals("0") ? customerId.equals(Json.text(a, "customer_id"))
                    : ("+91" + Json.text(request, "customer_mobile")).equals(Json.text(a, "mobile"));
            if (same && !"CANCELED".equalsIgnoreCase(Json.text(a, "status"))) {
                count++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_booked_appointment", count);
        data.addProperty("payment_mode", Json.text(service, "payment_mode", "CASH"));
        return Reply.ok("You can book this slot", data);
    }

    /**
     * Why the slot can't be booked, or null. Also used by add_new_appointment.
     */
    static String problem(JsonObject request, Store store) {
        String app = Appointments.app(request);
        String doctorId = Json.text(request, "doctor_id");
        String date = Json.text(request, "booking_date");
        String slot = Json.text(request, "slot_time");
        JsonObject address = store.findFirst("appointment_addresses", "thin_app_id", app, "id", Json.text(request, "address_id"));
        if (address == null || Appointments.servicesOf(store, app, doctorId).isEmpty()) {
            return "Doctor or address not found";
        }
        if (Appointments.day(date) == null || date.compareTo(Appointments.today()) < 0) {
            return "Choose a valid date";
        }
        int duration = Appointments.duration(Appointments.servicesOf(store, app, doctorId).get(0));
        if (!Appointments.slotLabels(address, duration).contains(slot)) {
            return "Choose a time slot";
        }
        if (Appointments.booked(store, app, doctorId, Json.text(address, "id"), date, slot)) {
            return "This slot is already booked";
        }
        if (Appointments.dateBlocked(store, app, doctorId, date)
                || Appointments.blockedSlots(store, app, doctorId, Json.text(address, "id"), date).contains(slot)) {
            return "This slot is blocked";
        }
        return null;
    }
}
