package collections;

import app.core.IterCursor;

import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * Thin wrapper over an ArrayList. contains uses equals.
 */
public class ObjectList<T> {

    public ArrayList<T> items;

    public ObjectList() {
        items = new ArrayList<>();
    }

    public ObjectList(int capacity) {
        items = new ArrayList<>(capacity);
    }

    public void add(T object) {
        items.add(object);
    }

    public boolean contains(T value) {
        return items.contains(value);
    }

    public T get(int i) {
        return items.get(i);
    }

    public int size() {
        return items.size();
    }

    public void set(int index, T value) {
        items.set(index, value);
    }

    public int indexOf(T value) {
        return items.indexOf(value);
    }

    /** Inserts at index; later items move up one place. */
    public void insertAt(int index, T value) {
        items.add(index, value);
    }

    public void insert(int index, T value) {
        insertAt(index, value);
    }

    /** Removes the first item equal to value; false when there is none. */
    public boolean remove(T value) {
        return items.remove(value);
    }

    public T remove(int index) {
        return items.remove(index);
    }

    public T removeAt(int index) {
        return items.remove(index);
    }

    public T removeIndex(int index) {
        return items.remove(index);
    }

    public void clear() {
        items.clear();
    }

    public void dispose() {
        items.clear();
    }

    public void release() {
        items.clear();
    }

    public IterCursor<T> iterator() {
        return new IterCursor<>(items.iterator());
    }

    /**
     * The array's element type is the nearest class shared by all items (String[] for strings), so
     * callers may cast it to that array type; an empty list gives an Object[].
     */
    @SuppressWarnings("unchecked")
    public T[] toArray() {
        Class<?> type = null;
        for (T item : items) {
            if (item == null) continue;
            Class<?> c = item.getClass();
            if (type == null) type = c;
            while (!type.isAssignableFrom(c)) type = type.getSuperclass();
        }
        T[] array = (T[]) Array.newInstance(type == null ? Object.class : type, items.size());
        return items.toArray(array);
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
