package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's in-memory data: named tables of JSON rows. Rows come from the app's own commands
 * or, for what only a back office creates (apps, users, appointments...), from a seeding call.
 * Every row gets a numeric "id" when it has none. All methods are synchronized: the HTTP server
 * handles requests on several threads.
 */
public class Store {

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private long nextId = 1;

    /**
     * Adds a row (copied) and returns the stored copy.
     */
    public synchronized JsonObject insert(String table, JsonObject row) {
        JsonObject copy = row.deepCopy();
        if (!copy.has("id")) {
            copy.addProperty("id", nextId++);
        } else if (copy.get("id").isJsonPrimitive() && copy.get("id").getAsJsonPrimitive().isNumber()) {
            nextId = Math.max(nextId, copy.get("id").getAsLong() + 1);
        }
        rows(table).add(copy);
        return copy;
    }

    /**
     * Rows whose fields equal the given values, compared as text ("26" matches 26). Returns the
     * stored rows themselves, so a handler may change them in place while it holds the store's
     * lock (see {@link #update}).
     */
    public synchronized List<JsonObject> find(String table, Object... fieldValuePairs) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows(table)) {
            if (matches(row, fieldValuePairs)) {
                found.add(row);
            }
        }
        return found;
    }

    public synchronized JsonObject findFirst(String table, Object... fieldValuePairs) {
        List<JsonObject> found = find(table, fieldValuePairs);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Sets the given fields on every matching row; returns how many rows changed.
     */
    public synchronized int update(String table, JsonObject changes, Object... fieldValuePairs) {
        int n = 0;
        for (JsonObject row : find(table, fieldValuePairs)) {
            for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
                row.add(e.getKey(), e.getValue().deepCopy());
            }
            n++;
        }
        return n;
    }

    /**
     * Removes every matching row; returns how many went.
     */
    public synchronized int delete(String table, Object... fieldValuePairs) {
        List<JsonObject> found = find(table, fieldValuePairs);
        rows(table).removeAll(found);
        return found.size();
    }

    public synchronized List<JsonObject> all(String table) {
        return new ArrayList<>(rows(table));
    }

    public synchronized void clear() {
        tables.clear();
        nextId = 1;
    }

    private List<JsonObject> rows(String table) {
        List<JsonObject> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(table, rows);
        }
        return rows;
    }

    private static boolean matches(JsonObject row, Object... pairs) {
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            String field = (String) pairs[i];
            String wanted = pairs[i + 1] == null ? null : String.valueOf(pairs[i + 1]);
            String actual = Json.text(row, field);
            if (wanted == null ? actual != null : !wanted.equals(actual)) {
                return false;
            }
        }
        return true;
    }
}
