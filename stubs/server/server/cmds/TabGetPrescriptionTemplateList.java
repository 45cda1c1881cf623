// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * tab_get_prescription_template_list: category "9" lists the doctor's prescription templates
 * (table "prescription_types", saved through tab_manage_prescription_type; template_array is the
 * stored prescription). Any other category lists the doctor's templates of category_id /
 * sub_category_id (table "prescription_templates"), bookmarked first, with the category's tag
 * names as keyword_list when the app holds another number of them than key_count.
 */
public class TabGetPrescriptionTemplateList implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String app = Json.text(request, "thin_app_id");
        String doctorId = Json.text(request, "doctor_id", "");
        String categoryId = Json.text(request, "category_id", "");
        String subCategoryId = Json.text(request, "sub_category_id", "0");
        JsonArray list = new JsonArray();
        JsonArray keywords = new JsonArray();
        if (categoryId.equals("9")) {
            for (JsonObject row : store.find("prescription_types", "thin_app_id", app, "doctor_id", doctorId)) {
                JsonObject t = new JsonObject();
                t.addProperty("id", Json.text(row, "id"));
                t.addProperty("template_name", Json.text(row, "template_name", ""));
                t.addProperty("template_alias_name", Json.text(row, "template_name", ""));
                t.addProperty("template_array", Json.text(row, "template_string", ""));
                t.addProperty("is_bookmark", "NO");
                t.addProperty("category_id", "9");
                t.addProperty("sub_category_id", "0");
                list.add(t);
            }
        } else {
            JsonObject category = store.findFirst("prescription_categories", "id", categoryId);
            JsonObject sub = store.findFirst("prescription_sub_categories", "id", subCategoryId);
            for (String bookmark : new String[]{"YES", "NO"}) {
                for (JsonObject row : store.find("prescription_templates", "thin_app_id", app, "doctor_id", doctorId,
                        "category_id", categoryId, "sub_category_id", subCategoryId, "is_bookmark", bookmark)) {
                    JsonObject t = row.deepCopy();
                    t.addProperty("category_name", Json.text(category, "name", ""));
                    t.addProperty("sub_category_name", Json.text(sub, "name", ""));
                    list.add(t);
                }
            }
            Set<String> names = new LinkedHashSet<>();
            for (JsonObject step : store.find("category_steps", "thin_app_id", app, "category_id", categoryId)) {
                for (JsonObject tag : store.find("step_tags", "step_id", Json.text(step, "id"))) {
                    names.add(Json.text(tag, "tag_name", ""));
                }
            }
            if (!String.valueOf(names.size()).equals(Json.text(request, "key_count", "0"))) {
                for (String n : names) {
                    JsonObject k = new JsonObject();
                    k.addProperty("title", n);
                    keywords.add(k);
                }
            }
        }
        if (list.size() == 0) {
            return Reply.fail("No template found");
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("keyword_list", keywords);
        return Reply.ok("Templates found", data);
    }
}
