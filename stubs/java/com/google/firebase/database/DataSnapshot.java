// Stand-in for Firebase Realtime Database (not served by any registry): an unchanging copy of what
// a location (or a query on it) held at one moment.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /** Maps for nodes (lists for nodes keyed 0..n-1), String, Long, Double or Boolean, or null. */
    public Object getValue() {
        return Values.plain(value);
    }

    public <T> T getValue(Class<T> type) {
        return Values.toObject(value, type);
    }

    public DataSnapshot child(String childPath) {
        return new DataSnapshot(ref.child(childPath),
                Values.childOf(value, FirebaseDatabase.splitPath(childPath)));
    }

    /** The direct children, in the order the query gave them. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(ref.child((String) entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }
}
