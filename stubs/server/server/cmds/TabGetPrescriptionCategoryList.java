// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * tab_get_prescription_category_list: opens a new prescription for the patient (table
 * "prescriptions", status OPEN) and lists the app's prescription categories (table
 * "prescription_categories", back-office rows {name, icon_path, has_subcategory}). The new
 * prescription's id goes at the top level as prescription_id, also when there is no category.
 */
public class TabGetPrescriptionCategoryList implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String patientId = Json.text(request, "patient_id", "");
        if (patientId.isEmpty()) {
            return Reply.fail("Patient not found").with("prescription_id", "0");
        }
        JsonObject prescription = new JsonObject();
        prescription.addProperty("thin_app_id", Json.text(request, "thin_app_id"));
        prescription.addProperty("doctor_id", Json.text(request, "doctor_id", ""));
        prescription.addProperty("patient_id", patientId);
        prescription.addProperty("patient_type", Json.text(request, "patient_type", ""));
        prescription.addProperty("status", "OPEN");
        String prescriptionId = Json.text(store.insert("prescriptions", prescription), "id");
        JsonArray list = new JsonArray();
        for (JsonObject row : store.find("prescription_categories", "thin_app_id", Json.text(request, "thin_app_id"))) {
            list.add(row.deepCopy());
        }
        if (list.size() == 0) {
            return Reply.fail("No category found").with("prescription_id", prescriptionId);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok("Categories found", data).with("prescription_id", prescriptionId);
    }
}
