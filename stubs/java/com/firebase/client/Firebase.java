// Stand-in for the legacy Firebase client (com.firebase.client), which only talks to Firebase's own
// servers: a location given by URL in the same in-memory tree as the com.google.firebase.database
// stand-in. The URL's path (after the host) is the location; "https://host/" is the root.
package com.firebase.client;

import android.content.Context;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class Firebase {

    private final DatabaseReference ref;
    private final Map<ValueEventListener, com.google.firebase.database.ValueEventListener> adapters = new HashMap<>();

    public Firebase(String url) {
        String path = URI.create(url).getPath();
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        ref = path == null || path.replace("/", "").isEmpty() ? root : root.child(path);
    }

    /**
     * The tree is in this process, so no context is needed.
     */
    public static void setAndroidContext(Context context) {
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        com.google.firebase.database.ValueEventListener adapter = new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
                listener.onDataChange(new DataSnapshot(dataSnapshot));
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
                listener.onCancelled(new FirebaseError(databaseError.getMessage()));
            }
        };
        adapters.put(listener, adapter);
        ref.addValueEventListener(adapter);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        ref.removeEventListener(adapters.remove(listener));
    }
}
