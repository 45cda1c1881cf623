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
 * ivr_response {to, from, input, [sms_arr]}: booking requests that reached the app by SMS while
 * it was offline. sms_arr is a JSON array (as text) of stored SMS entries; a non-empty input is
 * one more SMS {from, input}. Each is kept in table "ivr_sms" {thin_app_id, to, sms} when "to" is
 * a user of the app. Otherwise nothing is added: status 0, and every entry comes back in
 * data.not_added for the app to keep; on success data.not_added is empty.
 */
public class IvrResponse implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        if (Lookup.app(store, request) == null) {
            return Reply.fail("Invalid app");
        }
        JsonArray entries = new JsonArray();
        String smsArr = Json.text(request, "sms_arr");
        if (smsArr != null && !smsArr.isEmpty()) {
            JsonElement parsed = new JsonParser().parse(smsArr);
            if (parsed.isJsonArray()) {
                entries.addAll(parsed.getAsJsonArray());
            }
        }
        String input = Json.text(request, "input", "");
        if (!input.isEmpty()) {
            JsonObject sms = new JsonObject();
            sms.addProperty("from", Json.text(request, "from", ""));
            sms.addProperty("input", input);
            entries.add(sms);
        }

        String to = Json.text(request, "to", "");
        JsonObject owner = store.findFirst("users", "thin_app_id", Json.text(request, "thin_app_id"), "mobile", to);
        JsonObject data = new JsonObject();
        if (owner == null) {
            data.add("not_added", entries);
            return Reply.fail("Unknown number " + to).with("data", data);
        }
        for (JsonElement sms : entries) {
            JsonObject row = new JsonObject();
            row.addProperty("thin_app_id", Json.text(request, "thin_app_id"));
            row.addProperty("to", to);
            row.add("sms", sms);
            store.insert("ivr_sms", row);
        }
        data.add("not_added", new JsonArray());
        return Reply.ok(entries.size() + " SMS added", data);
    }
}
