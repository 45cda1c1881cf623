// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * tab_add_patient: adds a patient of patient_type CUSTOMER or CHILDREN to table "tab_patients".
 * Name and mobile are required, and a birth date for a child.
 */
public class TabAddPatient implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String name = Json.text(request, "patient_name", "").trim();
        String mobile = Json.text(request, "patient_mobile", "").trim();
        String type = Json.text(request, "patient_type", "");
        String dob = Json.text(request, "dob", "").trim();
        if (name.isEmpty() || mobile.isEmpty()) {
            return Reply.fail("Please enter patient name and mobile");
        }
        if (!type.equals("CUSTOMER") && !type.equals("CHILDREN")) {
            return Reply.fail("Invalid patient type");
        }
        if (type.equals("CHILDREN") && dob.isEmpty()) {
            return Reply.fail("Please enter date of birth");
        }
        JsonObject row = new JsonObject();
        row.addProperty("thin_app_id", Json.text(request, "thin_app_id"));
        row.addProperty("patient_type", type);
        row.addProperty("name", name);
        row.addProperty("mobile", mobile);
        row.addProperty("dob", dob);
        row.addProperty("gender", Json.text(request, "gender", ""));
        row.addProperty("added_by", Json.text(request, "mobile"));
        store.insert("tab_patients", row);
        return Reply.ok("Patient added successfully", null);
    }
}
