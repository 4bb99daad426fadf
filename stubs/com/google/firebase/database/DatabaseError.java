// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database is not served): one
// in-memory tree of values that the whole process shares, with only the members that the app calls.
package com.google.firebase.database;

public class DatabaseError
{
    private final String message;

    DatabaseError(String message)
    {
        this.message = message;
    }

    public String getMessage()
    {
        return message;
    }
}
