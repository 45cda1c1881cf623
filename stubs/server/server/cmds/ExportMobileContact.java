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
 * export_mobile_contact: adds the phone contacts the app sends as patients of the app (table
 * "patients"). list_array is {"arr": [{name, mobile}...]}; the app sends the array as a string
 * inside the object, so both forms are read. A mobile already listed for the app is skipped.
 */
public class ExportMobileContact implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        if (Lookup.app(store, request) == null) {
            return Reply.fail("Invalid app");
        }
        JsonArray arr = array(request.get("list_array"));
        if (arr == null || arr.size() == 0) {
            return Reply.fail("No contact to export");
        }
        String app = Json.text(request, "thin_app_id");
        int added = 0;
        for (JsonElement e : arr) {
            JsonObject contact = e.getAsJsonObject();
            String mobile = Json.text(contact, "mobile", "");
            if (mobile.isEmpty() || store.findFirst("patients", "thin_app_id", app, "mobile", mobile) != null) {
                continue;
            }
            JsonObject patient = new JsonObject();
            patient.addProperty("thin_app_id", app);
            patient.addProperty("name", Json.text(contact, "name", ""));
            patient.addProperty("mobile", mobile);
            patient.addProperty("added_by", Json.text(request, "mobile", ""));
            store.insert("patients", patient);
            added++;
        }
        return Reply.ok(added + " contacts exported", null);
    }

    private static JsonArray array(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive()) {
            return array(new JsonParser().parse(e.getAsString()));
        }
        if (e.isJsonArray()) {
            return e.getAsJsonArray();
        }
        return array(e.getAsJsonObject().get("arr"));
    }
}
