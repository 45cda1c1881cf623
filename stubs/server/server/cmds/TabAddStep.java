// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

import java.util.HashSet;

/**
 * tab_add_step: adds a new, tagless step "Step n" to category_id / sub_category_id (table
 * "category_steps") and answers it as data.step_list[0].
 */
public class TabAddStep implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String app = Json.text(request, "thin_app_id");
        String categoryId = Json.text(request, "category_id", "");
        String subCategoryId = Json.text(request, "sub_category_id", "");
        if (categoryId.isEmpty() || subCategoryId.isEmpty()) {
            return Reply.fail("Invalid category");
        }
        int n = store.find("category_steps", "thin_app_id", app, "category_id", categoryId,
                "sub_category_id", subCategoryId).size();
        JsonObject step = new JsonObject();
        step.addProperty("thin_app_id", app);
        step.addProperty("doctor_id", Json.text(request, "doctor_id", ""));
        step.addProperty("category_id", categoryId);
        step.addProperty("sub_category_id", subCategoryId);
        step.addProperty("step_title", "Step " + (n + 1));
        step.addProperty("status", "ACTIVE");
        step = store.insert("category_steps", step);
        JsonArray list = new JsonArray();
        list.add(PrescriptionSteps.step(store, step, new HashSet<String>()));
        JsonObject data = new JsonObject();
        data.add("step_list", list);
        return Reply.ok("Step added", data);
    }
}
