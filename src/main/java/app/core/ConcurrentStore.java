/*
 * Thin wrapper over a ConcurrentHashMap, which rejects null keys and values, so get, put and
 * remove with null throw NullPointerException.
 */
package app.core;

import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentStore<K, V> {
    public ConcurrentHashMap<K, V> map = new ConcurrentHashMap<>();

    public V get(K k) {
        return this.map.get(k);
    }

    public void put(K k, V v) {
        this.map.put(k, v);
    }

    public V remove(K k) {
        return this.map.remove(k);
    }

    @Override
    public String toString() {
        return this.map.toString();
    }
}
