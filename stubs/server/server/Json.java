// Part of the stand-ins for the app's servers and providers (stubs/server, tests and the start only).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Small readers for request and row fields.
 */
public final class Json {

    private Json() {
    }

    /**
     * The field as text: a string as it is, a number or boolean printed, null when absent or null.
     */
    public static String text(JsonObject o, String field) {
        if (o == null || !o.has(field) || o.get(field).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(field);
        if (e.isJsonPrimitive()) {
            if (e.getAsJsonPrimitive().isNumber()) {
                // 26 and 26.0 read the same
                double d = e.getAsDouble();
                if (d == Math.rint(d) && !Double.isInfinite(d)) {
                    return String.valueOf((long) d);
                }
            }
            return e.getAsString();
        }
        return e.toString();
    }

    public static String text(JsonObject o, String field, String fallback) {
        String t = text(o, field);
        return t == null ? fallback : t;
    }
}
