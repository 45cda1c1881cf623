// Stand-in for Firebase Realtime Database (not served by any registry): told the value at a
// location, or what a query sees of it, once when added and after each change.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
