// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database is not served): one
// in-memory tree of values that the whole process shares, with only the members that the app calls.
package com.google.firebase.database;

public interface ValueEventListener
{
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
