// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * tab_update_vital_info: vital_array is a JSON text of {vital_id, patient_vital_id, value}; each
 * entry becomes the patient's current value of that vital (table "patient_vitals").
 */
public class TabUpdateVitalInfo implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        JsonObject patient = TabRows.patient(store, request);
        if (patient == null) {
            return Reply.fail("Patient not found");
        }
        String id = Json.text(patient, "id");
        String type = Json.text(patient, "patient_type");
        JsonElement array = TabRows.parsed(request, "vital_array");
        if (!array.isJsonArray() || array.getAsJsonArray().size() == 0) {
            return Reply.fail("Please enter at least one vital");
        }
        for (JsonElement e : array.getAsJsonArray()) {
            JsonObject entry = e.getAsJsonObject();
            String vitalId = Json.text(entry, "vital_id");
            if (store.findFirst("vitals", "id", vitalId) == null) {
                return Reply.fail("Unknown vital " + vitalId);
            }
            JsonObject value = new JsonObject();
            value.addProperty("value", Json.text(entry, "value", ""));
            if (store.update("patient_vitals", value, "patient_id", id, "patient_type", type, "vital_id", vitalId) == 0) {
                value.addProperty("patient_id", id);
                value.addProperty("patient_type", type);
                value.addProperty("vital_id", vitalId);
                store.insert("patient_vitals", value);
            }
        }
        return Reply.ok("Vitals updated successfully", null);
    }
}
