// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Appointments;
import server.Command;
import server.Json;
import server.Reply;
import server.Store;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * load_quick_appointment: the quick-appointment board of doctor_id ("0" or unknown: the first
 * doctor). Doctors are staff members who give a service (see {@link Appointments}); the board
 * shows the doctor's first service, its addresses, the next 7 days from today
 * (date "d##EEE##MMM##yyyy", today selected), today's slots at the first address with the
 * blocked ones as a comma list, and the doctor's recent patients. With no doctor or no address:
 * status 0.
 */
public class LoadQuickAppointment implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String app = Appointments.app(request);
        Map<JsonObject, JsonObject> doctors = Appointments.doctors(store, app);
        if (doctors.isEmpty()) {
            return Reply.fail("Appointment settings are not configured");
        }
        JsonObject doctor = null;
        JsonArray doctorList = new JsonArray();
        for (Map.Entry<JsonObject, JsonObject> e : doctors.entrySet()) {
            JsonObject staff = e.getKey();
            JsonObject service = e.getValue();
            if (doctor == null || Json.text(staff, "id").equals(Json.text(request, "doctor_id"))) {
                doctor = staff;
            }
            JsonObject item = new JsonObject();
            item.addProperty("doctor_id", Json.text(staff, "id"));
            item.addProperty("doctor_name", Json.text(staff, "name"));
            item.addProperty("profile_photo", Json.text(staff, "profile_photo", ""));
            item.addProperty("service_name", Json.text(service, "name"));
            item.addProperty("year", "");
            item.addProperty("month", "");
            item.addProperty("service_amount", Json.text(service, "price"));
            item.addProperty("education", Json.text(staff, "education", ""));
            item.addProperty("service_slot_duration", Json.text(service, "service_slot_duration"));
            item.addProperty("service_validity_time", "");
            item.addProperty("show_fees", "YES");
            doctorList.add(item);
        }
        String doctorId = Json.text(doctor, "id");
        JsonObject service = doctors.get(doctor);
        List<JsonObject> addresses = Appointments.addressesOf(store, app, service);
        if (addresses.isEmpty()) {
            return Reply.fail("The doctor has no address for appointments");
        }
        JsonArray addressList = new JsonArray();
        for (JsonObject address : addresses) {
            JsonObject item = new JsonObject();
            item.addProperty("address_id", Json.text(address, "id"));
            item.addProperty("place", Json.text(address, "place", ""));
            item.addProperty("address", Json.text(address, "address", ""));
            item.addProperty("from_time", Json.text(address, "from_time", ""));
            item.addProperty("to_time", Json.text(address, "to_time", ""));
            addressList.add(item);
        }
        String today = Appointments.today();
        JsonArray days = new JsonArray();
        Calendar day = Calendar.getInstance();
        SimpleDateFormat label = new SimpleDateFormat("d##EEE##MMM##yyyy", Locale.ENGLISH);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        for (int i = 0; i < 7; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("date", label.format(day.getTime()));
            item.addProperty("is_selected", i == 0 ? "YES" : "NO");
            item.addProperty("is_date_blocked", Appointments.dateBlocked(store, app, doctorId, iso.format(day.getTime())) ? "YES" : "NO");
            days.add(item);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        JsonObject first = addresses.get(0);
        JsonObject data = new JsonObject();
        data.add("doctor_list", doctorList);
        data.add("address_list", addressList);
        data.add("appointment_slot", Appointments.slots(store, app, doctorId, first, today, Appointments.duration(service)));
        data.addProperty("blocked_slot", String.join(",", Appointments.blockedSlots(store, app, doctorId, Json.text(first, "id"), today)));
        data.add("customer_list", Appointments.recentCustomers(store, app, doctorId));
        data.add("day_list", days);
        return Reply.ok("Quick appointment", data);
    }
}
