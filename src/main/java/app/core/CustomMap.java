/*
 * Wraps a HashMap and exposes many alias getters for callers that read attribute and config maps.
 * Each alias that takes a default goes through getOrDefault, so a stored null reads the same as a
 * missing key. The array methods return snapshots in HashMap order, except sortedKeyArray, and
 * keyIterator wraps a live key iterator whose cursor can remove entries during a pass.
 */
package app.core;

import game.core.GeometryUtils;
import app.debug.Debug;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

public class CustomMap<A, B> {
    public HashMap<A, B> map;

    public CustomMap() {
        this.map = new HashMap<>();
    }

    public void clear() {
        this.map.clear();
    }

    public boolean containsKey(A a) {
        return this.map.containsKey(a);
    }

    public B get(A a) {
        return this.map.get(a);
    }

    /**
     * Returns the default both when the key is absent and when it maps to null.
     */
    public B getOrDefault(A a, B defaultValue) {
        B b = this.map.get(a);
        return b == null ? defaultValue : b;
    }

    // The callers read attribute and config maps under these names too.
    public B get(A a, B defaultValue) { return getOrDefault(a, defaultValue); }

    public B getString(A a, B defaultValue) { return getOrDefault(a, defaultValue); }

    public B getValue(A a, B defaultValue) { return getOrDefault(a, defaultValue); }

    public B getProperty(A a, B defaultValue) { return getOrDefault(a, defaultValue); }

    public B getAttributeOr(A a, B defaultValue) { return getOrDefault(a, defaultValue); }

    public B lookup(A a, B defaultValue) { return getOrDefault(a, defaultValue); }

    public B lookup(A a) { return get(a); }

    public B getValue(A a) { return get(a); }

    public B getAttribute(A a) { return get(a); }

    public B getRequiredString(A a) { return get(a); }

    public boolean contains(A a) { return containsKey(a); }

    public boolean hasAttribute(A a) { return containsKey(a); }

    /**
     * True only for a stored value that reads "true" (case ignored), as the "k=true" attributes are written.
     */
    public boolean getBoolean(A a) {
        B b = get(a);
        return b != null && Boolean.parseBoolean(b.toString());
    }

    public Object[] values() { return valueArray(); }
    public Object[] keys() { return keyArray(); }

    /**
     * Order follows HashMap iteration, not insertion, and can change as the map grows.
     */
    public Object[] keyArray() {
        Iterator<A> bIt = this.map.keySet().iterator();
        Object[] objArr = new Object[this.map.size()];
        int i = 0;
        while (bIt.hasNext()) {
            objArr[i] = bIt.next();
            i++;
        }
        return objArr;
    }

    /**
     * A TreeMap copy sorts by natural order, so the keys must be mutually Comparable and non-null,
     * or the copy throws.
     */
    public Object[] sortedKeyArray() {
        TreeMap treeMap = new TreeMap<>(this.map);
        Iterator bIt = treeMap.keySet().iterator();
        Object[] objArr = new Object[treeMap.size()];
        int i = 0;
        while (bIt.hasNext()) {
            objArr[i] = bIt.next();
            i++;
        }
        return objArr;
    }

    /**
     * The array is sized from the map first, so the grow branch runs only if the map gains entries
     * during the pass.
     */
    public Object[] valueArray() {
        Iterator<B> bIt = this.map.values().iterator();
        Object[] objArr = new Object[this.map.size()];
        int i = 0;
        while (bIt.hasNext()) {
            if (i >= objArr.length) {
                objArr = GeometryUtils.growObjectArray(objArr, 1);
            }
            objArr[i] = bIt.next();
            i++;
        }
        return objArr;
    }

    /**
     * The cursor reads the live key set; AnimationController deletes entries through its
     * removeCurrent while iterating.
     */
    public IterCursor<A> keyIterator() {
        return new IterCursor<>(this.map.keySet().iterator());
    }

    /**
     * Each pair is logged on channel 1 as "key ==> value".
     */
    public void printEntries() {
        Object[] keyArray = keyArray();
        for (int i = 0; i < keyArray.length; i++) {
            Debug.logChannel(keyArray[i] + " ==> " + get((A) keyArray[i]), (short) 1);
        }
    }

    public void put(A a, B b) {
        this.map.put(a, b);
    }

    public B remove(A a) {
        return this.map.remove(a);
    }

    public int size() {
        return this.map.size();
    }

    @Override
    public String toString() {
        return this.map.toString();
    }

    /**
     * Pre-sizes the HashMap; AnimationController passes the soundIds size.
     */
    public CustomMap(int i) {
        this.map = new HashMap<>(i);
    }
}
