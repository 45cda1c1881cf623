// Stand-in for Firebase Realtime Database (com.google.firebase.database, not served by any
// registry): one in-memory tree shared by the whole process, so what one screen writes another
// reads. Values are kept as nested maps (String keys) with String, Long, Double and Boolean leaves;
// objects are stored through Gson by their field names. Value listeners get the current value
// once when added and again after each change that alters what they see, on the main thread, as
// the real client calls them. A test reads or sets data through the same API the app uses, e.g.
// FirebaseDatabase.getInstance().getReference().child("a/b").setValue(x), then idles the main
// looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** The whole tree: the root node's children. */
    private final Map<String, Object> root = new TreeMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private boolean persistenceEnabled;
    private long pushCounter = 0;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /**
     * The tree lives in memory for the life of the process either way.
     */
    public synchronized void setPersistenceEnabled(boolean enabled) {
        persistenceEnabled = enabled;
    }

    /**
     * For tests, which share one process: empties the tree and drops every listener.
     */
    public static synchronized void reset() {
        if (instance != null) {
            synchronized (instance) {
                instance.root.clear();
                for (Registration registration : instance.registrations) {
                    registration.active = false;
                }
                instance.registrations.clear();
            }
        }
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    // ---- the tree ----

    static List<String> splitPath(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }

    /** A copy of the value at path, or null when there is none. */
    synchronized Object read(List<String> path) {
        return Values.copy(valueAt(path));
    }

    private Object valueAt(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        if (node instanceof Map && ((Map<?, ?>) node).isEmpty()) {
            return null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    void write(List<String> path, Object value, final DatabaseReference.CompletionListener listener,
               final DatabaseReference ref) {
        synchronized (this) {
            Object converted = Values.fromObject(value);
            if (path.isEmpty()) {
                root.clear();
                if (converted instanceof Map) {
                    root.putAll((Map<String, Object>) converted);
                }
            } else {
                Map<String, Object> node = root;
                for (int i = 0; i < path.size() - 1; i++) {
                    Object child = node.get(path.get(i));
                    if (!(child instanceof Map)) {
                        if (converted == null) {
                            node = null;
                            break;
                        }
                        child = new TreeMap<String, Object>();
                        node.put(path.get(i), child);
                    }
                    node = (Map<String, Object>) child;
                }
                if (node != null) {
                    String last = path.get(path.size() - 1);
                    if (converted == null) {
                        node.remove(last);
                    } else {
                        node.put(last, converted);
                    }
                }
                Values.prune(root);
            }
            for (Registration registration : registrations) {
                deliverIfChanged(registration);
            }
        }
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(null, ref);
                }
            });
        }
    }

    synchronized String nextPushKey() {
        String chars = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
        char[] key = new char[20];
        long time = System.currentTimeMillis();
        for (int i = 7; i >= 0; i--) {
            key[i] = chars.charAt((int) (time % 64));
            time /= 64;
        }
        long count = pushCounter++;
        for (int i = 19; i >= 8; i--) {
            key[i] = chars.charAt((int) (count % 64));
            count /= 64;
        }
        return new String(key);
    }

    // ---- listeners ----

    synchronized void addListener(Query query, ValueEventListener listener) {
        Registration registration = new Registration(query, listener);
        registrations.add(registration);
        deliver(registration, query.evaluate(valueAt(query.path)));
    }

    synchronized void removeListener(Query query, ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.listener == listener && registration.query.path.equals(query.path)) {
                registration.active = false;
                registrations.remove(i);
            }
        }
    }

    private void deliverIfChanged(Registration registration) {
        Object value = registration.query.evaluate(valueAt(registration.query.path));
        if (!Objects.equals(value, registration.lastValue)) {
            deliver(registration, value);
        }
    }

    private void deliver(final Registration registration, Object value) {
        registration.lastValue = value;
        final Query query = registration.query;
        final DataSnapshot snapshot = new DataSnapshot(
                new DatabaseReference(this, query.path), Values.copy(value));
        post(new Runnable() {
            @Override
            public void run() {
                if (registration.active) {
                    registration.listener.onDataChange(snapshot);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static class Registration {
        final Query query;
        final ValueEventListener listener;
        Object lastValue;
        boolean active = true;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }
}
