// Stand-in for Firebase Realtime Database (not served by any registry): a location in the shared
// in-memory tree, to read, write and listen to.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError databaseError, DatabaseReference databaseReference);
    }

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public DatabaseReference child(String childPath) {
        List<String> childList = new ArrayList<>(path);
        childList.addAll(FirebaseDatabase.splitPath(childPath));
        return new DatabaseReference(database, childList);
    }

    /** A new child under a unique key that sorts after every earlier one. */
    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    /** The last part of the location, or null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Writes the value here (null removes it); listeners that see a change are called. */
    public void setValue(Object value) {
        database.write(path, value, null, this);
    }

    /** As setValue(Object); then the listener is told, on the main thread, that it is written. */
    public void setValue(Object value, CompletionListener listener) {
        database.write(path, value, listener, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String key : path) {
            sb.append('/').append(key);
        }
        return sb.length() == 0 ? "/" : sb.toString();
    }
}
