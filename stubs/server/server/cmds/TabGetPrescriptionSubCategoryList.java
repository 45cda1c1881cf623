// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * tab_get_prescription_sub_category_list: the sub-categories of a category (table
 * "prescription_sub_categories"): the app's shared ones (no doctor_id, from the back office) and
 * the asking doctor's own (added through tab_manage_sub_category, is_delete YES).
 */
public class TabGetPrescriptionSubCategoryList implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        JsonArray list = new JsonArray();
        String doctorId = Json.text(request, "doctor_id", "");
        for (JsonObject row : store.find("prescription_sub_categories",
                "thin_app_id", Json.text(request, "thin_app_id"), "category_id", Json.text(request, "category_id"))) {
            String owner = Json.text(row, "doctor_id");
            if (owner == null || owner.equals(doctorId)) {
                list.add(row.deepCopy());
            }
        }
        if (list.size() == 0) {
            return Reply.fail("No sub category found");
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok("Sub categories found", data);
    }
}
