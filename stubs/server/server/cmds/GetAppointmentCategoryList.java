// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Appointments;
import server.Command;
import server.Json;
import server.Reply;
import server.Store;


/**
 * get_appointment_category_list: the app's appointment categories, as data.list [{id, name, is_linked}] (is_linked: given to the service
 * service_id, when one is sent).
 */
public class GetAppointmentCategoryList implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String app = Appointments.app(request);
        JsonObject service = store.findFirst("appointment_services", "thin_app_id", app, "id", Json.text(request, "service_id"));
        return Reply.ok("Categories found", Appointments.choices(store.find("appointment_categories", "thin_app_id", app), service, "category_ids"));
    }
}
