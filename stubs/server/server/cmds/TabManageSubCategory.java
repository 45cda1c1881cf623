// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * tab_manage_sub_category: action_type ADD (sub_category_name under category_id, owned by the
 * doctor, is_delete YES), UPDATE (renames sub_category_id) or DELETE (removes it). Only the
 * doctor's own rows can be changed; a name must not be empty nor repeat one of the category.
 */
public class TabManageSubCategory implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String action = Json.text(request, "action_type", "");
        String app = Json.text(request, "thin_app_id");
        String doctorId = Json.text(request, "doctor_id", "");
        String categoryId = Json.text(request, "category_id", "");
        String name = Json.text(request, "sub_category_name", "").trim();
        String id = Json.text(request, "sub_category_id", "");
        if (action.equals("DELETE")) {
            int n = store.delete("prescription_sub_categories", "thin_app_id", app, "id", id, "doctor_id", doctorId);
            return n > 0 ? Reply.ok("Sub category deleted", null) : Reply.fail("Sub category not found");
        }
        if (name.isEmpty()) {
            return Reply.fail("Please enter name");
        }
        for (JsonObject row : store.find("prescription_sub_categories", "thin_app_id", app, "category_id", categoryId)) {
            if (Json.text(row, "name", "").equalsIgnoreCase(name) && !Json.text(row, "id").equals(id)) {
                return Reply.fail("Sub category already exists");
            }
        }
        if (action.equals("ADD")) {
            JsonObject row = new JsonObject();
            row.addProperty("thin_app_id", app);
            row.addProperty("doctor_id", doctorId);
            row.addProperty("category_id", categoryId);
            row.addProperty("name", name);
            row.addProperty("icon_path", "");
            row.addProperty("is_delete", "YES");
            return Reply.ok("Sub category added", store.insert("prescription_sub_categories", row));
        }
        if (action.equals("UPDATE")) {
            JsonObject changes = new JsonObject();
            changes.addProperty("name", name);
            int n = store.update("prescription_sub_categories", changes, "thin_app_id", app, "id", id, "doctor_id", doctorId);
            return n > 0 ? Reply.ok("Sub category updated", null) : Reply.fail("Sub category not found");
        }
        return Reply.fail("Invalid action");
    }
}
