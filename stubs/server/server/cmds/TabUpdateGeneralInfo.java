// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * tab_update_general_info: stores the patient's medical history, address, mobiles, birth date
 * and gender.
 */
public class TabUpdateGeneralInfo implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        JsonObject patient = TabRows.patient(store, request);
        if (patient == null) {
            return Reply.fail("Patient not found");
        }
        if (Json.text(request, "patient_mobile", "").trim().isEmpty()) {
            return Reply.fail("Please enter mobile number");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("medical_history", Json.text(request, "medical_history", ""));
        changes.addProperty("address", Json.text(request, "address", ""));
        changes.addProperty("mobile", Json.text(request, "patient_mobile", ""));
        changes.addProperty("parents_mobile", Json.text(request, "other_mobile", ""));
        changes.addProperty("dob", Json.text(request, "dob", ""));
        changes.addProperty("gender", Json.text(request, "gender", ""));
        store.update("tab_patients", changes, "id", Json.text(patient, "id"));
        return Reply.ok("Information updated successfully", null);
    }
}
