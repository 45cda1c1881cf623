// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Appointments;
import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * edit_appointment_category: renames the app's category category_id to name, and sets its image
 * when one is sent. An unknown category or an empty name is refused.
 */
public class EditAppointmentCategory implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String app = Appointments.app(request);
        String name = Json.text(request, "name", "").trim();
        JsonObject category = store.findFirst("appointment_categories", "thin_app_id", app, "id", Json.text(request, "category_id"));
        if (category == null) {
            return Reply.fail("Category not found");
        }
        if (name.isEmpty()) {
            return Reply.fail("Enter the category name");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("name", name);
        String image = Json.text(request, "image");
        if (image != null && !image.isEmpty()) {
            changes.addProperty("image", image);
        }
        store.update("appointment_categories", changes, "thin_app_id", app, "id", Json.text(category, "id"));
        return Reply.ok("Category updated", null);
    }
}
