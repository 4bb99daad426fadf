// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database is not served): one
// in-memory tree of values that the whole process shares, with only the members that the app calls.
package com.google.firebase.database;

import java.util.TreeMap;

public class FirebaseDatabase
{
    static final TreeMap<String, Object> root = new TreeMap<>();
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance()
    {
        return instance;
    }

    public DatabaseReference getReference(String path)
    {
        return new DatabaseReference(path);
    }
}
