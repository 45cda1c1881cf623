// Stand-in for the legacy Firebase client (com.firebase.client): told the value at a location once
// when added and after each change.
package com.firebase.client;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(FirebaseError firebaseError);
}
