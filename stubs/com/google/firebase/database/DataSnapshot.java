// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database is not served): one
// in-memory tree of values that the whole process shares, with only the members that the app calls.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot
{
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value)
    {
        this.key = key;
        this.value = value;
    }

    public DataSnapshot child(String key)
    {
        return new DataSnapshot(key, value instanceof Map ? ((Map<?, ?>) value).get(key) : null);
    }

    public boolean hasChild(String key)
    {
        return child(key).value != null;
    }

    public boolean hasChildren()
    {
        return value instanceof Map && !((Map<?, ?>) value).isEmpty();
    }

    // In key order, as the tree keeps them.
    public Iterable<DataSnapshot> getChildren()
    {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map)
            for (Object key : ((Map<?, ?>) value).keySet())
                children.add(child((String) key));
        return children;
    }

    public String getKey()
    {
        return key;
    }

    public Object getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
