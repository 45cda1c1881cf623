// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Lookup;
import server.Reply;
import server.Store;

/**
 * tab_get_children_list: the dashboard's list for request_for APPOINTMENT (the app's
 * appointments, table "appointments"), CUSTOMER or CHILDREN (patients of that type) or
 * MEDICAL_RECORD (patients with a folder). Every reply carries stats_url with the six dashboard
 * pages, read from the app row's stats_url object (blank where it has none), and, when
 * send_app_data is YES, app_data = the app row. An empty list is status 0.
 */
public class TabGetChildrenList implements Command {

    private static final String[] STATS = {"sms", "appointment", "blog", "app_download", "medical_record", "refer_doc"};

    @Override
    public Reply handle(JsonObject request, Store store) {
        String app = Json.text(request, "thin_app_id");
        String mode = Json.text(request, "request_for", "");
        JsonArray list = new JsonArray();
        if (mode.equalsIgnoreCase("APPOINTMENT")) {
            for (JsonObject row : store.find("appointments", "thin_app_id", app)) {
                JsonObject item = new JsonObject();
                item.addProperty("user_type", TabRows.or(row, "patient_type"));
                item.addProperty("patient_id", TabRows.or(row, "patient_id"));
                item.addProperty("label", TabRows.or(row, "token") + "##" + TabRows.or(row, "patient_name"));
                item.addProperty("mobile", TabRows.or(row, "mobile"));
                item.addProperty("patient_name", TabRows.or(row, "patient_name"));
                item.addProperty("appointment_id", Json.text(row, "id"));
                item.addProperty("appointment_status", TabRows.or(row, "status"));
                item.addProperty("is_skip", Json.text(row, "is_skip", "NO"));
                item.addProperty("is_paid", Json.text(row, "is_paid", "NO"));
                JsonObject patient = store.findFirst("tab_patients", "id", Json.text(row, "patient_id"));
                item.addProperty("dob", TabRows.or(patient, "dob"));
                item.addProperty("patient_image", TabRows.or(patient, "image"));
                list.add(item);
            }
        } else {
            for (JsonObject row : store.find("tab_patients", "thin_app_id", app)) {
                boolean wanted = mode.equalsIgnoreCase("MEDICAL_RECORD")
                        ? !TabRows.or(row, "folder_id").isEmpty()
                        : mode.equalsIgnoreCase(TabRows.or(row, "patient_type"));
                if (!wanted) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("user_type", TabRows.or(row, "patient_type"));
                item.addProperty("patient_id", Json.text(row, "id"));
                item.addProperty("label", TabRows.or(row, "name"));
                item.addProperty("mobile", TabRows.or(row, "mobile"));
                item.addProperty("dob", TabRows.or(row, "dob"));
                item.addProperty("patient_name", TabRows.or(row, "name"));
                item.addProperty("patient_image", TabRows.or(row, "image"));
                list.add(item);
            }
        }
        JsonObject appRow = Lookup.app(store, request);
        JsonObject stats = new JsonObject();
        JsonObject appStats = appRow != null && appRow.has("stats_url") && appRow.get("stats_url").isJsonObject()
                ? appRow.getAsJsonObject("stats_url") : new JsonObject();
        for (String page : STATS) {
            stats.addProperty(page, Json.text(appStats, page, ""));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        Reply reply = list.size() > 0 ? Reply.ok("Patient list", data) : Reply.fail("No data to display");
        reply.with("stats_url", stats);
        if ("YES".equalsIgnoreCase(Json.text(request, "send_app_data"))) {
            reply.with("app_data", appRow == null ? new JsonObject() : appRow.deepCopy());
        }
        return reply;
    }
}
