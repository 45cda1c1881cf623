// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Appointments;
import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * add_appointment_category: makes a category of the app from name (and image). A name the app
 * already has, or no name, is refused. Answers data.category_id.
 */
public class AddAppointmentCategory implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String app = Appointments.app(request);
        String name = Json.text(request, "name", "").trim();
        if (name.isEmpty()) {
            return Reply.fail("Enter the category name");
        }
        if (store.findFirst("appointment_categories", "thin_app_id", app, "name", name) != null) {
            return Reply.fail("This category already exists");
        }
        JsonObject row = new JsonObject();
        row.addProperty("thin_app_id", app);
        row.addProperty("name", name);
        row.addProperty("image", Json.text(request, "image", ""));
        JsonObject stored = store.insert("appointment_categories", row);
        JsonObject data = new JsonObject();
        data.addProperty("category_id", stored.get("id").getAsLong());
        return Reply.ok("Category added", data);
    }
}
