// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Reply;
import server.Store;

/**
 * tab_add_template: stores the tags chosen in the steps dialog as a template of category_id /
 * sub_category_id (table "prescription_templates"). data_array is
 * {template_array[{step_id, step_title, selected_tag[{tag_id, template_id, tag_title}]}]} and must
 * hold at least one tag. template_id "0" adds a template, another id replaces that template's
 * tags (and its name when one is sent). The alias is the name; a template sent with no name (the
 * steps dialog's save) is named by its chosen tags. Answers template_name, template_alias_name, template_string and template_id at the
 * top level.
 */
public class TabAddTemplate implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        String dataArray = Json.text(request, "data_array", "");
        String name = Json.text(request, "template_name", "").trim();
        String templateId = Json.text(request, "template_id", "0");
        StringBuilder tags = new StringBuilder();
        for (JsonElement step : PrescriptionSteps.templateArray(dataArray)) {
            JsonElement selected = step.getAsJsonObject().get("selected_tag");
            if (selected != null && selected.isJsonArray()) {
                for (JsonElement tag : (JsonArray) selected) {
                    if (tags.length() > 0) {
                        tags.append(", ");
                    }
                    tags.append(Json.text(tag.getAsJsonObject(), "tag_title", ""));
                }
            }
        }
        if (tags.length() == 0) {
            return Reply.fail("Please select at least one tag");
        }
        JsonObject row;
        if (templateId.isEmpty() || templateId.equals("0")) {
            row = new JsonObject();
            row.addProperty("thin_app_id", Json.text(request, "thin_app_id"));
            row.addProperty("doctor_id", Json.text(request, "doctor_id", ""));
            row.addProperty("category_id", Json.text(request, "category_id", ""));
            row.addProperty("sub_category_id", Json.text(request, "sub_category_id", ""));
            row.addProperty("template_name", name.isEmpty() ? tags.toString() : name);
            row.addProperty("template_alias_name", Json.text(row, "template_name"));
            row.addProperty("template_array", dataArray);
            row.addProperty("is_bookmark", "NO");
            row = store.insert("prescription_templates", row);
        } else {
            row = store.findFirst("prescription_templates", "id", templateId);
            if (row == null) {
                return Reply.fail("Template not found");
            }
            JsonObject changes = new JsonObject();
            changes.addProperty("template_array", dataArray);
            if (!name.isEmpty()) {
                changes.addProperty("template_name", name);
            }
            String current = Json.text(row, "template_name", "");
            changes.addProperty("template_alias_name", !name.isEmpty() ? name : current.isEmpty() ? tags.toString() : current);
            store.update("prescription_templates", changes, "id", templateId);
        }
        return Reply.ok("Template saved", null)
                .with("template_id", Json.text(row, "id"))
                .with("template_name", Json.text(row, "template_name", ""))
                .with("template_alias_name", Json.text(row, "template_alias_name", ""))
                .with("template_string", dataArray);
    }
}
