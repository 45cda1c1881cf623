// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * tab_get_general_info: one patient (patient_id, patient_type): general_info, the app's vitals
 * with the patient's last value of each, and the patient's reminders.
 */
public class TabGetGeneralInfo implements Command {

    private static final String[] FIELDS = {"name", "dob", "address", "medical_history", "mobile", "parents_mobile",
            "image", "gender", "folder_id", "last_prescription", "graph_url", "invoice_url", "history_url",
            "medical_certificate_url"};

    @Override
    public Reply handle(JsonObject request, Store store) {
        JsonObject patient = TabRows.patient(store, request);
        if (patient == null) {
            return Reply.fail("Patient not found");
        }
        String id = Json.text(patient, "id");
        String type = Json.text(patient, "patient_type");
        JsonObject info = new JsonObject();
        for (String field : FIELDS) {
            info.addProperty(field, TabRows.or(patient, field));
        }
        info.addProperty("age", TabRows.age(TabRows.or(patient, "dob")));
        JsonArray vitals = new JsonArray();
        for (JsonObject vital : store.find("vitals", "thin_app_id", Json.text(request, "thin_app_id"))) {
            JsonObject item = new JsonObject();
            item.addProperty("vital_id", Json.text(vital, "id"));
            item.addProperty("name", TabRows.or(vital, "name"));
            item.addProperty("unit", TabRows.or(vital, "unit"));
            item.addProperty("icon", TabRows.or(vital, "icon"));
            item.addProperty("graph_url", TabRows.or(vital, "graph_url"));
            JsonObject last = store.findFirst("patient_vitals", "patient_id", id, "patient_type", type,
                    "vital_id", Json.text(vital, "id"));
            item.addProperty("patient_vital_id", last == null ? "0" : Json.text(last, "id"));
            if (last == null) {
                item.add("value", null);
            } else {
                item.addProperty("value", Json.text(last, "value"));
            }
            vitals.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("general_info", info);
        data.add("vitals", vitals);
        data.add("reminders", TabRows.reminders(store, id, type));
        return Reply.ok("Patient detail", data);
    }
}
