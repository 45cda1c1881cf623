// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

import java.util.List;

/**
 * tracker_manage_service: the services of one appointment. The app's services are back-office
 * rows (table "services": thin_app_id, service_name, is_default). action_type ADD saves the
 * selection sent in list_array ({"template_array":[{service_id, ...}]}) as the appointment's
 * services (table "appointment_services"); any other action answers data.list with every
 * service and is_selected YES for the default ones and those saved.
 */
public class TrackerManageService implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String app = Json.text(request, "thin_app_id");
        JsonObject appointment = store.findFirst("appointments", "thin_app_id", app,
                "id", Json.text(request, "appointment_id"));
        if (appointment == null) {
            return Reply.fail("Appointment not found");
        }
        String appointmentId = Json.text(appointment, "id");
        if ("ADD".equals(Json.text(request, "action_type"))) {
            JsonElement list = TabRows.parsed(request, "list_array");
            if (!list.isJsonObject() || !list.getAsJsonObject().has("template_array")) {
                return Reply.fail("Please select a service");
            }
            store.delete("appointment_services", "appointment_id", appointmentId);
            for (JsonElement e : list.getAsJsonObject().getAsJsonArray("template_array")) {
                String serviceId = Json.text(e.getAsJsonObject(), "service_id");
                if (store.findFirst("services", "thin_app_id", app, "id", serviceId) == null) {
                    return Reply.fail("Unknown service " + serviceId);
                }
                JsonObject row = new JsonObject();
                row.addProperty("appointment_id", appointmentId);
                row.addProperty("service_id", serviceId);
                store.insert("appointment_services", row);
            }
            return Reply.ok("Services saved", null);
        }
        List<JsonObject> services = store.find("services", "thin_app_id", app);
        if (services.isEmpty()) {
            return Reply.fail("No service found");
        }
        JsonArray items = new JsonArray();
        for (JsonObject service : services) {
            String serviceId = Json.text(service, "id");
            boolean isDefault = "YES".equalsIgnoreCase(Json.text(service, "is_default"));
            boolean saved = store.findFirst("appointment_services", "appointment_id", appointmentId, "service_id", serviceId) != null;
            JsonObject item = new JsonObject();
            item.addProperty("service_id", serviceId);
            item.addProperty("service_name", TabRows.or(service, "service_name"));
            item.addProperty("is_default", isDefault ? "YES" : "NO");
            item.addProperty("is_selected", isDefault || saved ? "YES" : "NO");
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", items);
        return Reply.ok("Service list", data);
    }
}
