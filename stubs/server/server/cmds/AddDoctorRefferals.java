// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import server.Command;
import server.Json;
import server.Lookup;
import server.Reply;
import server.Store;

/**
 * add_doctor_refferals: stores the doctors a user refers (table "doctor_refferals"). refferal_list
 * is a JSON string {"doctor_refferal": [{name, mobile}...]}.
 */
public class AddDoctorRefferals implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        if (Lookup.app(store, request) == null) {
            return Reply.fail("Invalid app");
        }
        JsonArray list;
        try {
            list = new JsonParser().parse(Json.text(request, "refferal_list", "{}")).getAsJsonObject()
                    .getAsJsonArray("doctor_refferal");
        } catch (RuntimeException e) {
            list = null;
        }
        if (list == null || list.size() == 0) {
            return Reply.fail("Add at least one doctor");
        }
        for (JsonElement e : list) {
            JsonObject doctor = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("thin_app_id", Json.text(request, "thin_app_id"));
            row.addProperty("referred_by", Json.text(request, "mobile", ""));
            row.addProperty("doctor_name", Json.text(doctor, "name", ""));
            row.addProperty("doctor_mobile", Json.text(doctor, "mobile", ""));
            store.insert("doctor_refferals", row);
        }
        return Reply.ok("Thank you for referring " + list.size() + " doctors", null);
    }
}
