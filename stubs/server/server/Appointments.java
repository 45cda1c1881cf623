// Part of the stand-ins for the app's servers and providers (stubs/server, tests and the start only).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The appointment book shared by the appointment commands.
 *
 * <p>Tables (all rows carry thin_app_id):
 * <ul>
 * <li>"appointment_categories": name, image (made by add_appointment_category);</li>
 * <li>"appointment_services": name, price, service_slot_duration (minutes), and the id arrays
 * staff_ids, category_ids, address_ids (made by add_appointment_service and the add_..._to_service
 * commands);</li>
 * <li>"appointment_staff": name, profile_photo, education (back office, seeded); a staff member
 * linked to a service is a doctor of the quick-appointment board;</li>
 * <li>"appointment_addresses": place, address, from_time, to_time ("10:00 AM"), latitude,
 * longitude (back office, seeded);</li>
 * <li>"appointment_customers": name, mobile, gender, dob (made by add_new_appointment);</li>
 * <li>"appointments": doctor_id, address_id, booking_date (yyyy-MM-dd), slot, queue_number,
 * customer_id, children_id, customer_name, mobile ("+91..."), payment_type, status;</li>
 * <li>"blocked_slots": doctor_id, address_id, date, slot, message; "blocked_dates": doctor_id,
 * address_id, date, message.</li>
 * </ul>
 */
public final class Appointments {

    public static final String SLOT_FORMAT = "hh:mm a";

    private Appointments() {
    }

    public static String app(JsonObject request) {
        return Json.text(request, "thin_app_id");
    }

    /**
     * The ids of a request field sent as a JSON array (or one number).
     */
    public static List<String> ids(JsonObject request, String field) {
        List<String> ids = new ArrayList<>();
        JsonElement e = request.get(field);
        if (e == null || e.isJsonNull()) {
            return ids;
        }
        if (e.isJsonArray()) {
            for (JsonElement id : e.getAsJsonArray()) {
                ids.add(id.getAsString().replaceAll("\\.0$", ""));
            }
        } else {
            ids.add(Json.text(request, field));
        }
        return ids;
    }

    public static boolean linked(JsonObject row, String field, String id) {
        if (!row.has(field)) {
            return false;
        }
        for (JsonElement e : row.getAsJsonArray(field)) {
            if (e.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the ids to the row's id array, each once.
     */
    public static void link(JsonObject row, String field, List<String> ids) {
        if (!row.has(field)) {
            row.add(field, new JsonArray());
        }
        for (String id : ids) {
            if (!linked(row, field, id)) {
                row.getAsJsonArray(field).add(id);
            }
        }
    }

    /**
     * The services of the app that the staff member gives.
     */
    public static List<JsonObject> servicesOf(Store store, String app, String staffId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject service : store.find("appointment_services", "thin_app_id", app)) {
            if (linked(service, "staff_ids", staffId)) {
                found.add(service);
            }
        }
        return found;
    }

    /**
     * The doctors of the board: staff members who give a service, with that service.
     */
    public static Map<JsonObject, JsonObject> doctors(Store store, String app) {
        Map<JsonObject, JsonObject> doctors = new LinkedHashMap<>();
        for (JsonObject staff : store.find("appointment_staff", "thin_app_id", app)) {
            List<JsonObject> services = servicesOf(store, app, Json.text(staff, "id"));
            if (!services.isEmpty()) {
                doctors.put(staff, services.get(0));
            }
        }
        return doctors;
    }

    public static List<JsonObject> addressesOf(Store store, String app, JsonObject service) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject address : store.find("appointment_addresses", "thin_app_id", app)) {
            if (linked(service, "address_ids", Json.text(address, "id"))) {
                found.add(address);
            }
        }
        return found;
    }

    public static Date day(String yyyyMMdd) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            format.setLenient(false);
            return format.parse(yyyyMMdd);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    }

    public static boolean dateBlocked(Store store, String app, String doctorId, String date) {
        return store.findFirst("blocked_dates", "thin_app_id", app, "doctor_id", doctorId, "date", date) != null;
    }

    /**
     * The slot labels of an address's opening hours, one per duration minutes.
     */
    public static List<String> slotLabels(JsonObject address, int duration) {
        List<String> labels = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat(SLOT_FORMAT, Locale.ENGLISH);
        try {
            Calendar from = Calendar.getInstance();
            from.setTime(format.parse(Json.text(address, "from_time")));
            Date to = format.parse(Json.text(address, "to_time"));
            while (duration > 0 && from.getTime().before(to)) {
                labels.add(format.format(from.getTime()));
                from.add(Calendar.MINUTE, duration);
            }
        } catch (ParseException | NullPointerException e) {
            // no opening hours: no slots
        }
        return labels;
    }

    public static boolean booked(Store store, String app, String doctorId, String addressId, String date, String slot) {
        for (JsonObject a : store.find("appointments", "thin_app_id", app, "doctor_id", doctorId,
                "address_id", addressId, "booking_date", date, "slot", slot)) {
            if (!"CANCELED".equalsIgnoreCase(Json.text(a, "status"))) {
                return true;
            }
        }
        return false;
    }

    public static List<String> blockedSlots(Store store, String app, String doctorId, String addressId, String date) {
        List<String> slots = new ArrayList<>();
        for (JsonObject b : store.find("blocked_slots", "thin_app_id", app, "doctor_id", doctorId,
                "address_id", addressId, "date", date)) {
            slots.add(Json.text(b, "slot"));
        }
        return slots;
    }

    /**
     * The slots of a doctor at an address on a date: {slot, status AVAILABLE/BOOKED/BLOCKED,
     * queue_number, custom_slot, show_appointment_time, show_appointment_token}.
     */
    public static JsonArray slots(Store store, String app, String doctorId, JsonObject address, String date, int duration) {
        String addressId = Json.text(address, "id");
        List<String> blocked = blockedSlots(store, app, doctorId, addressId, date);
        boolean wholeDay = dateBlocked(store, app, doctorId, date);
        JsonArray slots = new JsonArray();
        int queue = 1;
        for (String label : slotLabels(address, duration)) {
            JsonObject slot = new JsonObject();
            slot.addProperty("slot", label);
            String status = "AVAILABLE";
            if (booked(store, app, doctorId, addressId, date, label)) {
                status = "BOOKED";
            } else if (wholeDay || blocked.contains(label)) {
                status = "BLOCKED";
            }
            slot.addProperty("status", status);
            slot.addProperty("queue_number", String.valueOf(queue++));
            slot.addProperty("custom_slot", "NO");
            slot.addProperty("show_appointment_time", "YES");
            slot.addProperty("show_appointment_token", "YES");
            slots.add(slot);
        }
        return slots;
    }

    /**
     * The patients who have booked with the doctor, latest first: {customer_id, name,
     * profile_photo, gender, mobile, user_type}.
     */
    public static JsonArray recentCustomers(Store store, String app, String doctorId) {
        JsonArray list = new JsonArray();
        List<String> seen = new ArrayList<>();
        List<JsonObject> appointments = store.find("appointments", "thin_app_id", app, "doctor_id", doctorId);
        for (int i = appointments.size() - 1; i >= 0; i--) {
            String customerId = Json.text(appointments.get(i), "customer_id");
            JsonObject customer = store.findFirst("appointment_customers", "thin_app_id", app, "id", customerId);
            if (customer == null || seen.contains(customerId)) {
                continue;
            }
            seen.add(customerId);
            JsonObject row = new JsonObject();
            row.addProperty("customer_id", customerId);
            row.addProperty("name", Json.text(customer, "name"));
            row.addProperty("profile_photo", "");
            row.addProperty("gender", Json.text(customer, "gender"));
            row.addProperty("mobile", Json.text(customer, "mobile"));
            row.addProperty("user_type", "CUSTOMER");
            list.add(row);
        }
        return list;
    }

    public static int duration(JsonObject service) {
        try {
            return Integer.parseInt(Json.text(service, "service_slot_duration"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A checkbox list of {id, name, is_linked} for the rows of a table.
     */
    public static JsonObject choices(List<JsonObject> rows, JsonObject service, String linkField) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject item = new JsonObject();
            item.addProperty("id", row.get("id").getAsLong());
            item.addProperty("name", Json.text(row, "name", Json.text(row, "place", "")));
            item.addProperty("is_linked", service != null && linked(service, linkField, Json.text(row, "id")) ? "YES" : "NO");
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }
}
