// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * lab_get_patient_upload_record_list: the records uploaded to one lab or pharmacy (table
 * "lab_records", rows {thin_app_id, lab_pharmacy_user_id, patient_name, patient_mobile,
 * lab_name, doctor_id, doctor_name, date "d-M-yyyy", time, queue_number, file_status,
 * file_path, file_list}). Filters: status_new / status_in_progress / status_closed (the
 * statuses sent; none sent means all), doctor_id (0 means all), from_date and to_date
 * ("d-M-yyyy", inclusive). The lab's is_inhouse (table "lab_users", row id =
 * lab_pharmacy_user_id; "NO" when absent) goes beside status, also on status 0 (no record).
 */
public class LabGetPatientUploadRecordList implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String labId = Json.text(request, "lab_pharmacy_user_id");
        JsonObject lab = store.findFirst("lab_users", "id", labId);
        String isInhouse = lab == null ? "NO" : Json.text(lab, "is_inhouse", "NO");
        Set<String> statuses = new HashSet<>();
        for (String field : new String[]{"status_new", "status_in_progress", "status_closed"}) {
            String s = Json.text(request, field, "");
            if (!s.isEmpty()) {
                statuses.add(s.toUpperCase(Locale.ROOT));
            }
        }
        String doctorId = Json.text(request, "doctor_id", "0");
        Date from = parse(Json.text(request, "from_date", ""));
        Date to = parse(Json.text(request, "to_date", ""));
        JsonArray list = new JsonArray();
        for (JsonObject row : store.find("lab_records", "thin_app_id", Json.text(request, "thin_app_id"),
                "lab_pharmacy_user_id", labId)) {
            if (!statuses.isEmpty() && !statuses.contains(Json.text(row, "file_status", "").toUpperCase(Locale.ROOT))) {
                continue;
            }
            if (!"0".equals(doctorId) && !doctorId.equals(Json.text(row, "doctor_id"))) {
                continue;
            }
            Date date = parse(Json.text(row, "date", ""));
            if ((from != null && (date == null || date.before(from))) || (to != null && (date == null || date.after(to)))) {
                continue;
            }
            list.add(row.deepCopy());
        }
        if (list.size() == 0) {
            return Reply.fail("No record found").with("is_inhouse", isInhouse);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok("Record list", data).with("is_inhouse", isInhouse);
    }

    private static Date parse(String date) {
        if (date.isEmpty()) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("d-M-yyyy", Locale.ROOT);
            format.setLenient(false);
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
