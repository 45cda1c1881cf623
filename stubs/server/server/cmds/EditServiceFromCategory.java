// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Appointments;
import server.Command;
import server.Json;
import server.Reply;
import server.Store;

import java.util.List;

/**
 * edit_service_from_category: the services of category_id become exactly services_ids_array
 * (each service's category_ids gains or loses the category). An unknown category or service is
 * refused.
 */
public class EditServiceFromCategory implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String app = Appointments.app(request);
        String categoryId = Json.text(request, "category_id");
        if (store.findFirst("appointment_categories", "thin_app_id", app, "id", categoryId) == null) {
            return Reply.fail("Category not found");
        }
        List<String> ids = Appointments.ids(request, "services_ids_array");
        for (String id : ids) {
            if (store.findFirst("appointment_services", "thin_app_id", app, "id", id) == null) {
                return Reply.fail("Service not found");
            }
        }
        synchronized (store) {
            for (JsonObject service : store.find("appointment_services", "thin_app_id", app)) {
                JsonArray kept = new JsonArray();
                if (service.has("category_ids")) {
                    for (com.google.gson.JsonElement e : service.getAsJsonArray("category_ids")) {
                        if (!e.getAsString().equals(categoryId)) {
                            kept.add(e);
                        }
                    }
                }
                if (ids.contains(Json.text(service, "id"))) {
                    kept.add(categoryId);
                }
                service.add("category_ids", kept);
            }
        }
        return Reply.ok("Services saved", null);
    }
}
