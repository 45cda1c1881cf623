// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * tab_update_patient_gender: stores the patient's name and gender (MALE or FEMALE).
 */
public class TabUpdatePatientGender implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        JsonObject patient = TabRows.patient(store, request);
        if (patient == null) {
            return Reply.fail("Patient not found");
        }
        String name = Json.text(request, "patient_name", "").trim();
        String gender = Json.text(request, "gender", "");
        if (name.isEmpty()) {
            return Reply.fail("Please enter patient name");
        }
        if (!gender.equals("MALE") && !gender.equals("FEMALE")) {
            return Reply.fail("Invalid gender");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("name", name);
        changes.addProperty("gender", gender);
        store.update("tab_patients", changes, "id", Json.text(patient, "id"));
        return Reply.ok("Updated successfully", null);
    }
}
