// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * get_contact_us_detail: the app's contact details, which the back office keeps (table
 * "contact_us", one row per thin_app_id, seeded). Reply data: email, mobile, address,
 * whats_app_number. None kept: status 0.
 */
public class GetContactUsDetail implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        JsonObject row = store.findFirst("contact_us", "thin_app_id", Json.text(request, "thin_app_id"));
        if (row == null) {
            return Reply.fail("No contact details");
        }
        JsonObject data = new JsonObject();
        for (String field : new String[]{"email", "mobile", "address", "whats_app_number"}) {
            data.addProperty(field, Json.text(row, field, ""));
        }
        return Reply.ok("Contact details", data);
    }
}
