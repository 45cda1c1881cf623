// Part of the stand-ins for the app's servers and providers (stubs/server, tests and the start only).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * An answer in the shape the app parses: {status, message, data} plus any top-level extras.
 */
public class Reply {

    private final JsonObject body = new JsonObject();

    private Reply(int status, String message) {
        body.addProperty("status", status);
        body.addProperty("message", message);
    }

    public static Reply ok(String message, JsonElement data) {
        Reply r = new Reply(1, message);
        if (data != null) {
            r.body.add("data", data);
        }
        return r;
    }

    public static Reply fail(String message) {
        return new Reply(0, message);
    }

    /**
     * Adds a top-level key beside status, message and data.
     */
    public Reply with(String key, String value) {
        body.addProperty(key, value);
        return this;
    }

    public Reply with(String key, JsonElement value) {
        body.add(key, value);
        return this;
    }

    public JsonObject toJson() {
        return body;
    }
}
