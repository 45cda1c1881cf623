// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Appointments;
import server.Command;
import server.Json;
import server.Reply;
import server.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * get_unassigned_address_list_by_service: the app's addresses not yet given to the service, as data.list [{id, name, is_linked}] (is_linked: given to the service
 * service_id, when one is sent).
 */
public class GetUnassignedAddressListByService implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String app = Appointments.app(request);
        JsonObject service = store.findFirst("appointment_services", "thin_app_id", app, "id", Json.text(request, "service_id"));
        if (service == null) {
            return Reply.fail("Service not found");
        }
        List<JsonObject> free = new ArrayList<>();
        for (JsonObject address : store.find("appointment_addresses", "thin_app_id", app)) {
            if (!Appointments.linked(service, "address_ids", Json.text(address, "id"))) {
                free.add(address);
            }
        }
        return Reply.ok("Addresses found", Appointments.choices(free, service, "address_ids"));
    }
}
