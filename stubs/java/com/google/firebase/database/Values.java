// Stand-in for Firebase Realtime Database (not served by any registry): turns app objects into the
// tree's values and back. Objects go through Gson, so they map by field name; lists become nodes
// keyed "0", "1", ... and come back as lists; empty nodes are dropped, as the real database does.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class Values {

    private static final Gson GSON = new Gson();

    private Values() {
    }

    /** Converts what the app hands to setValue into a tree value (null deletes). */
    static Object fromObject(Object value) {
        if (value == null) {
            return null;
        }
        return fromJson(GSON.toJsonTree(value));
    }

    private static Object fromJson(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isNumber()) {
                double d = primitive.getAsDouble();
                if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0E15) {
                    return (long) d;
                }
                return d;
            }
            return primitive.getAsString();
        }
        Map<String, Object> node = new TreeMap<>();
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                Object child = fromJson(array.get(i));
                if (child != null) {
                    node.put(String.valueOf(i), child);
                }
            }
        } else {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                Object child = fromJson(entry.getValue());
                if (child != null) {
                    node.put(entry.getKey(), child);
                }
            }
        }
        return node.isEmpty() ? null : node;
    }

    /** Removes empty nodes below this one. */
    static void prune(Map<String, Object> node) {
        Iterator<Map.Entry<String, Object>> it = node.entrySet().iterator();
        while (it.hasNext()) {
            Object child = it.next().getValue();
            if (child instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> childNode = (Map<String, Object>) child;
                prune(childNode);
                if (childNode.isEmpty()) {
                    it.remove();
                }
            }
        }
    }

    /** A deep copy, so snapshots do not change when the tree does. */
    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.put((String) entry.getKey(), copy(entry.getValue()));
            }
            return out;
        }
        return value;
    }

    /** Converts a tree value to the class the app asks for, through Gson. */
    static <T> T toObject(Object value, Class<T> type) {
        if (value == null) {
            return null;
        }
        return GSON.fromJson(toJson(value), type);
    }

    private static JsonElement toJson(Object value) {
        if (value instanceof Map) {
            Map<?, ?> node = (Map<?, ?>) value;
            if (isList(node)) {
                JsonArray array = new JsonArray();
                for (int i = 0; i < node.size(); i++) {
                    array.add(toJson(node.get(String.valueOf(i))));
                }
                return array;
            }
            JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> entry : node.entrySet()) {
                object.add((String) entry.getKey(), toJson(entry.getValue()));
            }
            return object;
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        return new JsonPrimitive(String.valueOf(value));
    }

    private static boolean isList(Map<?, ?> node) {
        for (int i = 0; i < node.size(); i++) {
            if (!node.containsKey(String.valueOf(i))) {
                return false;
            }
        }
        return !node.isEmpty();
    }

    /** What getValue() gives: maps, lists (for nodes keyed 0..n-1) and leaves. */
    static Object plain(Object value) {
        if (value instanceof Map) {
            Map<?, ?> node = (Map<?, ?>) value;
            if (isList(node)) {
                java.util.ArrayList<Object> list = new java.util.ArrayList<>();
                for (int i = 0; i < node.size(); i++) {
                    list.add(plain(node.get(String.valueOf(i))));
                }
                return list;
            }
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : node.entrySet()) {
                out.put((String) entry.getKey(), plain(entry.getValue()));
            }
            return out;
        }
        return value;
    }

    /** Firebase's order of values: null, false, true, numbers, strings, then nodes. */
    static int compare(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return Integer.compare(ra, rb);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) {
            return 0;
        }
        if (Boolean.FALSE.equals(v)) {
            return 1;
        }
        if (Boolean.TRUE.equals(v)) {
            return 2;
        }
        if (v instanceof Number) {
            return 3;
        }
        if (v instanceof String) {
            return 4;
        }
        return 5;
    }

    static boolean equal(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    static Object childOf(Object node, List<String> path) {
        Object current = node;
        for (String key : path) {
            if (!(current instanceof Map)) {
                return null;
            }
            current = ((Map<?, ?>) current).get(key);
        }
        return current;
    }
}
