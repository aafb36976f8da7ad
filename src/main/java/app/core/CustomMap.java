package app.core;

import game.core.GeometryUtils;
import app.debug.Debug;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Wraps a HashMap, so key and value order is unspecified, except in sortedKeyArray.
 */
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

    public B getOrDefault(A a, B defaultValue) {
        B b = this.map.get(a);
        // A stored null is treated the same as a missing key.
        return b == null ? defaultValue : b;
    }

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

    public Object[] sortedKeyArray() {
        // Keys must be mutually Comparable and non-null, otherwise TreeMap throws.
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
     * Callers use the cursor's removeCurrent to delete while iterating.
     */
    public IterCursor<A> keyIterator() {
        return new IterCursor<>(this.map.keySet().iterator());
    }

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
     * Preallocates for i entries.
     */
    public CustomMap(int i) {
        this.map = new HashMap<>(i);
    }
}
