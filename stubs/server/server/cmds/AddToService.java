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
 * add_appointment_staff_to_service, add_appointment_category_to_service and
 * add_appointment_place_to_service: add staff members, categories or addresses (ids of a table,
 * sent under a field: staff_ids, category_ids, address_ids) to the app's service service_id. An
 * unknown service or id, or none, is refused.
 */
public class AddToService implements Command {

    private final String field;
    private final String table;
    private final String saved;

    public AddToService(String field, String table, String saved) {
        this.field = field;
        this.table = table;
        this.saved = saved;
    }

    @Override
    public Reply handle(JsonObject request, Store store) {
        String app = Appointments.app(request);
        JsonObject service = store.findFirst("appointment_services", "thin_app_id", app, "id", Json.text(request, "service_id"));
        if (service == null) {
            return Reply.fail("Service not found");
        }
        List<String> ids = Appointments.ids(request, field);
        if (ids.isEmpty()) {
            return Reply.fail("Select at least one");
        }
        for (String id : ids) {
            if (store.findFirst(table, "thin_app_id", app, "id", id) == null) {
                return Reply.fail("Not found: " + id);
            }
        }
        synchronized (store) {
            Appointments.link(service, field, ids);
        }
        return Reply.ok(saved, null);
    }
}
