// Stand-in for Firebase Realtime Database (not served by any registry): a view of the children at a
// location, ordered by one child's value, filtered by equalTo and cut to the last n.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    String orderByChild;
    boolean hasEqualTo;
    Object equalTo;
    int limitToLast;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = Collections.unmodifiableList(new ArrayList<>(path));
    }

    private Query copy() {
        Query query = new Query(database, path);
        query.orderByChild = orderByChild;
        query.hasEqualTo = hasEqualTo;
        query.equalTo = equalTo;
        query.limitToLast = limitToLast;
        return query;
    }

    public Query orderByChild(String childPath) {
        Query query = copy();
        query.orderByChild = childPath;
        return query;
    }

    public Query equalTo(String value) {
        Query query = copy();
        query.hasEqualTo = true;
        query.equalTo = value;
        return query;
    }

    public Query limitToLast(int limit) {
        Query query = copy();
        query.limitToLast = limit;
        return query;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(this, listener);
    }

    boolean isFiltered() {
        return orderByChild != null || hasEqualTo || limitToLast > 0;
    }

    /** What this query sees of the value at its location. */
    Object evaluate(Object value) {
        if (!isFiltered()) {
            return Values.copy(value);
        }
        if (!(value instanceof Map)) {
            return null;
        }
        final List<String> orderPath = orderByChild == null ? null : FirebaseDatabase.splitPath(orderByChild);
        List<Map.Entry<?, ?>> children = new ArrayList<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            if (hasEqualTo) {
                Object key = orderPath == null ? entry.getKey() : Values.childOf(entry.getValue(), orderPath);
                if (!Values.equal(key, equalTo)) {
                    continue;
                }
            }
            children.add(entry);
        }
        if (orderPath != null) {
            Collections.sort(children, new Comparator<Map.Entry<?, ?>>() {
                @Override
                public int compare(Map.Entry<?, ?> a, Map.Entry<?, ?> b) {
                    int c = Values.compare(Values.childOf(a.getValue(), orderPath),
                            Values.childOf(b.getValue(), orderPath));
                    return c != 0 ? c : ((String) a.getKey()).compareTo((String) b.getKey());
                }
            });
        }
        if (limitToLast > 0 && children.size() > limitToLast) {
            children = children.subList(children.size() - limitToLast, children.size());
        }
        if (children.isEmpty()) {
            return null;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : children) {
            out.put((String) entry.getKey(), Values.copy(entry.getValue()));
        }
        return out;
    }
}
