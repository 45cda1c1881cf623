// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Appointments;
import server.Command;
import server.Json;
import server.Reply;
import server.Store;

import java.util.List;

/**
 * add_appointment_category_to_service: adds categories (category_ids, ids of table "appointment_categories") to the app's service
 * service_id. An unknown service or id, or none, is refused.
 */
public class AddAppointmentCategoryToService implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String app = Appointments.app(request);
        JsonObject service = store.findFirst("appointment_services", "thin_app_id", app, "id", Json.text(request, "service_id"));
        if (service == null) {
            return Reply.fail("Service not found");
        }
        List<String> ids = Appointments.ids(request, "category_ids");
        if (ids.isEmpty()) {
            return Reply.fail("Select at least one");
        }
        for (String id : ids) {
            if (store.findFirst("appointment_categories", "thin_app_id", app, "id", id) == null) {
                return Reply.fail("Not found: " + id);
            }
        }
        synchronized (store) {
            Appointments.link(service, "category_ids", ids);
        }
        return Reply.ok("Categories saved", null);
    }
}
