// Stand-in for the maker's services SDK's parameter map (com.engine.services.util.EventParams): a real
// insertion-ordered map of keys to values, read back as arrays of keys and values.
package com.engine.services.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventParams {
    private final Map<Object, Object> map = new LinkedHashMap<>();

    public synchronized void put(Object key, Object value) {
        map.put(key, value);
    }

    public void add(Object key, Object value) {
        put(key, value);
    }

    public synchronized Object get(Object key) {
        return map.get(key);
    }

    public synchronized boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    public boolean has(Object key) {
        return containsKey(key);
    }

    public synchronized int size() {
        return map.size();
    }

    public synchronized Object[] keys() {
        return map.keySet().toArray();
    }

    public Object[] toArray() {
        return keys();
    }

    public Object[] keyArray() {
        return keys();
    }

    public synchronized Object[] values() {
        return map.values().toArray();
    }

    @Override
    public synchronized String toString() {
        return map.toString();
    }
}
