// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database is not served): one
// in-memory tree of values that the whole process shares, with only the members that the app calls.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference
{
    private final String[] keys;

    DatabaseReference(String path)
    {
        keys = path.replaceAll("^/+|/+$", "").split("/+");
    }

    public DatabaseReference child(String path)
    {
        return new DatabaseReference(String.join("/", keys) + "/" + path);
    }

    // Like the real client, answers later on the main thread, with a copy of what is stored here then.
    public void addListenerForSingleValueEvent(ValueEventListener listener)
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            DataSnapshot snapshot = new DataSnapshot(null, FirebaseDatabase.root);
            for (String key : keys)
                snapshot = snapshot.child(key);
            listener.onDataChange(new DataSnapshot(snapshot.getKey(), copy(snapshot.getValue())));
        });
    }

    @SuppressWarnings("unchecked")
    public void setValue(Object value)
    {
        Map<String, Object> node = FirebaseDatabase.root;
        for (int i = 0; i < keys.length - 1; i++)
        {
            if (!(node.get(keys[i]) instanceof Map))
                node.put(keys[i], new TreeMap<String, Object>());
            node = (Map<String, Object>) node.get(keys[i]);
        }
        node.put(keys[keys.length - 1], value);
    }

    public void removeValue()
    {
        remove(FirebaseDatabase.root, 0);
    }

    // Drops the node, and each parent that it leaves empty, as the database keeps no empty nodes.
    @SuppressWarnings("unchecked")
    private boolean remove(Map<String, Object> node, int i)
    {
        if (i == keys.length - 1)
            node.remove(keys[i]);
        else if (node.get(keys[i]) instanceof Map && remove((Map<String, Object>) node.get(keys[i]), i + 1))
            node.remove(keys[i]);
        return node.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object value)
    {
        if (!(value instanceof Map))
            return value;
        TreeMap<String, Object> map = new TreeMap<>();
        ((Map<String, Object>) value).forEach((key, child) -> map.put(key, copy(child)));
        return map;
    }
}
