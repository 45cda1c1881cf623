// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * lab_get_doctor_list: the doctors of the asking app (table "lab_doctors", back-office rows
 * {thin_app_id, name}); data.list holds {id, name}. None: status 0.
 */
public class LabGetDoctorList implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        JsonArray list = new JsonArray();
        for (JsonObject row : store.find("lab_doctors", "thin_app_id", Json.text(request, "thin_app_id"))) {
            JsonObject doctor = new JsonObject();
            doctor.add("id", row.get("id"));
            doctor.add("name", row.get("name"));
            list.add(doctor);
        }
        if (list.size() == 0) {
            return Reply.fail("No doctor found");
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok("Doctor list", data);
    }
}
