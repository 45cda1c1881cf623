// Part of the stand-ins for the app's servers and providers (stubs/server, tests and the start only).
package server;

import com.google.gson.JsonObject;

/**
 * Finds the app and the user a request comes from. Every request carries the common fields
 * thin_app_id, mobile, user_id, role_id, app_key, device_type, app_version_name and doctor_id.
 *
 * <p>Table "apps": one row per app, keyed by thin_app_id. Table "users": one row per user of an
 * app, keyed by thin_app_id and mobile (as the app stores it, e.g. "+919999999999").
 */
public final class Lookup {

    private Lookup() {
    }

    public static JsonObject app(Store store, JsonObject request) {
        return store.findFirst("apps", "thin_app_id", Json.text(request, "thin_app_id"));
    }

    /**
     * The user by mobile within the request's app, or null.
     */
    public static JsonObject user(Store store, JsonObject request) {
        String mobile = Json.text(request, "mobile");
        if (mobile == null || mobile.isEmpty()) {
            return null;
        }
        return store.findFirst("users", "thin_app_id", Json.text(request, "thin_app_id"), "mobile", mobile);
    }
}
