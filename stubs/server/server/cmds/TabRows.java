// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import server.Json;
import server.Store;

import java.util.Calendar;
import java.util.List;

/**
 * Tables shared by the tab module's commands.
 *
 * <p>"tab_patients": one row per patient of an app (id = patient_id), added by tab_add_patient:
 * thin_app_id, patient_type (CUSTOMER or CHILDREN), name, mobile, dob (dd/MM/yyyy), gender,
 * address, medical_history, parents_mobile, image, folder_id and the page addresses
 * last_prescription, graph_url, invoice_url, history_url, medical_certificate_url.
 * "appointments" (back office): thin_app_id, patient_id, patient_type, patient_name, mobile,
 * token, status (NEW, CLOSED, SKIPPED...), is_skip, is_paid. "vitals" (back office): thin_app_id,
 * name, unit, icon, graph_url; "patient_vitals": patient_id, patient_type, vital_id, value.
 * "tab_reminders": patient_id, patient_type, reminder_date, message.
 */
final class TabRows {

    private TabRows() {
    }

    static JsonObject patient(Store store, JsonObject request) {
        return store.findFirst("tab_patients", "thin_app_id", Json.text(request, "thin_app_id"),
                "id", Json.text(request, "patient_id"), "patient_type", Json.text(request, "patient_type"));
    }

    /**
     * A field the app sends as a JSON string holding an array or object, or as the value itself.
     */
    static JsonElement parsed(JsonObject request, String field) {
        JsonElement e = request.get(field);
        if (e != null && e.isJsonPrimitive()) {
            String s = e.getAsString().trim();
            return s.isEmpty() ? new JsonArray() : new JsonParser().parse(s);
        }
        return e == null ? new JsonArray() : e;
    }

    static JsonArray reminders(Store store, String patientId, String patientType) {
        JsonArray list = new JsonArray();
        for (JsonObject row : store.find("tab_reminders", "patient_id", patientId, "patient_type", patientType)) {
            list.add(row.deepCopy());
        }
        return list;
    }

    /**
     * Whole years from a dd/MM/yyyy birth date to today, as "N Years"; "" when it can't be read.
     */
    static String age(String dob) {
        try {
            String[] parts = dob.split("/");
            Calendar now = Calendar.getInstance();
            int years = now.get(Calendar.YEAR) - Integer.parseInt(parts[2]);
            int month = now.get(Calendar.MONTH) + 1;
            int birthMonth = Integer.parseInt(parts[1]);
            if (month < birthMonth || (month == birthMonth && now.get(Calendar.DAY_OF_MONTH) < Integer.parseInt(parts[0]))) {
                years--;
            }
            return years + " Years";
        } catch (RuntimeException e) {
            return "";
        }
    }

    static String or(JsonObject row, String field) {
        return Json.text(row, field, "");
    }

    static boolean has(List<JsonObject> rows) {
        return rows != null && !rows.isEmpty();
    }
}
