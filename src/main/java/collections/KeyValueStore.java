/*
 * Generic wrapper over a HashMap exposed through the public entries field; get gives null for a
 * missing key, and put replaces any earlier value.
 */
package collections;

import java.util.HashMap;

public class KeyValueStore<K, V> {
    public HashMap<K,V> entries;

    public KeyValueStore() {
        entries = new HashMap<>();
    }

    public V get(K key) {
        return entries.get(key);
    }

    public void put(K key, V value) {
        entries.put(key, value);
    }

    public V remove(K key) {
        return entries.remove(key);
    }

    @Override
    public String toString() {
        return entries.toString();
    }
}
