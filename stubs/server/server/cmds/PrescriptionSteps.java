// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import server.Json;
import server.Store;

import java.util.HashSet;
import java.util.Set;

/**
 * Shared by the step and template commands: the steps of a sub-category (table "category_steps",
 * ACTIVE rows) with their tags (table "step_tags"), as the app reads them:
 * {step_id, step_title, tag_list[{tag_id, tag_name, is_selected}]}. A tag is selected when the
 * template given holds it.
 */
final class PrescriptionSteps {

    private PrescriptionSteps() {
    }

    static JsonArray stepList(Store store, String app, String categoryId, String subCategoryId, String templateId) {
        Set<String> selected = selectedTags(store, templateId);
        JsonArray list = new JsonArray();
        for (JsonObject step : store.find("category_steps", "thin_app_id", app,
                "category_id", categoryId, "sub_category_id", subCategoryId, "status", "ACTIVE")) {
            list.add(step(store, step, selected));
        }
        return list;
    }

    static JsonObject step(Store store, JsonObject step, Set<String> selected) {
        JsonObject out = new JsonObject();
        String stepId = Json.text(step, "id");
        out.addProperty("step_id", stepId);
        out.addProperty("step_title", Json.text(step, "step_title", ""));
        JsonArray tags = new JsonArray();
        for (JsonObject tag : store.find("step_tags", "step_id", stepId)) {
            JsonObject t = new JsonObject();
            t.addProperty("tag_id", Json.text(tag, "id"));
            t.addProperty("tag_name", Json.text(tag, "tag_name", ""));
            t.addProperty("is_selected", selected.contains(Json.text(tag, "id")) ? "YES" : "NO");
            tags.add(t);
        }
        out.add("tag_list", tags);
        return out;
    }

    /**
     * The tag ids a stored template holds (its data_array: {template_array[{selected_tag[{tag_id}]}]}).
     */
    static Set<String> selectedTags(Store store, String templateId) {
        Set<String> ids = new HashSet<>();
        JsonObject template = store.findFirst("prescription_templates", "id", templateId);
        if (template == null) {
            return ids;
        }
        for (JsonElement step : templateArray(Json.text(template, "template_array", ""))) {
            JsonElement tags = step.getAsJsonObject().get("selected_tag");
            if (tags != null && tags.isJsonArray()) {
                for (JsonElement tag : tags.getAsJsonArray()) {
                    ids.add(Json.text(tag.getAsJsonObject(), "tag_id"));
                }
            }
        }
        return ids;
    }

    /**
     * The template_array of a template string, or an empty array when it holds none.
     */
    static JsonArray templateArray(String templateString) {
        try {
            JsonElement root = new JsonParser().parse(templateString);
            if (root.isJsonObject() && root.getAsJsonObject().has("template_array")
                    && root.getAsJsonObject().get("template_array").isJsonArray()) {
                return root.getAsJsonObject().getAsJsonArray("template_array");
            }
        } catch (RuntimeException ignored) {
            // not JSON: no steps
        }
        return new JsonArray();
    }
}
