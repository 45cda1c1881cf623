// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;

import server.Command;
import server.Json;
import server.Lookup;
import server.Reply;
import server.Store;

/**
 * check_app_version: compares the app's version with the latest one published for the app
 * ("version_name" of its "apps" row), reports maintenance, and, when check_active_status is YES,
 * whether the user's login is still active. With is_data_insert YES the device's details are
 * stored (table "devices").
 *
 * <p>Reply: data.status 1 = up to date, 0 = update needed; top level maintenance_message,
 * is_maintenance (YES/NO), is_support_user (YES/NO), active_login (ACTIVE/INACTIVE),
 * chat_reference.
 */
public class CheckAppVersion implements Command {

    private static final String[] DEVICE_FIELDS = {"device_id", "modal_name", "imei", "os", "operator_name",
            "cpu", "ram", "brand_name", "mobile_number", "google_email"};

    @Override
    public Reply handle(JsonObject request, Store store) {
        JsonObject app = Lookup.app(store, request);
        if (app == null) {
            return Reply.fail("Invalid app");
        }
        JsonObject user = Lookup.user(store, request);

        if ("YES".equalsIgnoreCase(Json.text(request, "is_data_insert"))) {
            JsonObject device = new JsonObject();
            device.addProperty("thin_app_id", Json.text(request, "thin_app_id"));
            device.addProperty("mobile", Json.text(request, "mobile", ""));
            for (String field : DEVICE_FIELDS) {
                device.addProperty(field, Json.text(request, field, ""));
            }
            store.delete("devices", "thin_app_id", Json.text(request, "thin_app_id"),
                    "mobile", Json.text(request, "mobile", ""), "device_id", Json.text(request, "device_id", ""));
            store.insert("devices", device);
        }

        String latest = Json.text(app, "version_name");
        String current = Json.text(request, "version_name", "");
        boolean upToDate = latest == null || compareVersions(current, latest) >= 0;

        String activeLogin = "ACTIVE";
        if ("YES".equalsIgnoreCase(Json.text(request, "check_active_status"))) {
            if (user == null || "INACTIVE".equalsIgnoreCase(Json.text(user, "active_login"))) {
                activeLogin = "INACTIVE";
            }
        }

        JsonObject data = new JsonObject();
        data.addProperty("status", upToDate ? 1 : 0);
        data.addProperty("version_name", latest == null ? current : latest);
        return Reply.ok(upToDate ? "App is up to date" : "A new version is available", data)
                .with("maintenance_message", Json.text(app, "maintenance_message", ""))
                .with("is_maintenance", Json.text(app, "is_maintenance", "NO"))
                .with("is_support_user", user == null ? "NO" : Json.text(user, "is_support_user", "NO"))
                .with("active_login", activeLogin)
                .with("chat_reference", user == null ? "" : Json.text(user, "chat_reference", ""));
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10" is after "1.9").
     */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length ? number(pa[i]) : 0;
            long y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
