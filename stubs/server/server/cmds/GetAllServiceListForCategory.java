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
 * get_all_service_list_for_category: the app's services, 20 a page (offset is the page), each as
 * {name, address_id (the service id), is_linked YES/NO to category_id}. An unknown category is
 * refused.
 */
public class GetAllServiceListForCategory implements Command {

    static final int PAGE = 20;

    @Override
    public Reply handle(JsonObject request, Store store) {
        String app = Appointments.app(request);
        String categoryId = Json.text(request, "category_id");
        if (store.findFirst("appointment_categories", "thin_app_id", app, "id", categoryId) == null) {
            return Reply.fail("Category not found");
        }
        int offset = Integer.parseInt(Json.text(request, "offset", "0"));
        List<JsonObject> services = store.find("appointment_services", "thin_app_id", app);
        JsonArray list = new JsonArray();
        for (int i = offset * PAGE; i < services.size() && i < (offset + 1) * PAGE; i++) {
            JsonObject service = services.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("name", Json.text(service, "name"));
            item.addProperty("address_id", service.get("id").getAsLong());
            item.addProperty("is_linked", Appointments.linked(service, "category_ids", categoryId) ? "YES" : "NO");
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("service_list", list);
        return Reply.ok("Services found", data);
    }
}
