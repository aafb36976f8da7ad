package collections;

import java.util.ArrayList;

/**
 * Thin wrapper over an ArrayList. contains uses equals.
 */
public class ObjectList<T> {

    public ArrayList<T> items;

    public ObjectList() {
        items = new ArrayList<>();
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

    @Override
    public String toString() {
        return items.toString();
    }
}
