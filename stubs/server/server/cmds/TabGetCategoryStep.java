// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * tab_get_category_step: the steps of category_id / sub_category_id with their tags; with a
 * template_id other than "0" the template's tags come marked is_selected YES.
 */
public class TabGetCategoryStep implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        JsonObject data = new JsonObject();
        data.add("step_list", PrescriptionSteps.stepList(store, Json.text(request, "thin_app_id"),
                Json.text(request, "category_id", ""), Json.text(request, "sub_category_id", ""),
                Json.text(request, "template_id", "0")));
        return Reply.ok("Steps found", data);
    }
}
