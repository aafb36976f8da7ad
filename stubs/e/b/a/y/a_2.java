// Stand-in for libGDX's Array (obfuscated e.b.a.y.a_2): an ordered, growable list. The size is b
// (and size).
package e.b.a.y;

import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Each call to iterator() builds a new iterator that has no remove, so calling remove on it throws
 * UnsupportedOperationException; libGDX's Array iterator can remove.
 */
public class a_2<T> implements Iterable<T> {
    private Object[] items = new Object[16];
    /** size; the code reads it under both names. */
    public int b;
    public int size;

    /** add. */
    public void a(T value) {
        if (b == items.length) {
            items = Arrays.copyOf(items, b * 2);
        }
        items[b++] = value;
        size = b;
    }

    /** addAll. */
    public void b(a_2<? extends T> array) {
        for (int index = 0; index < array.b; index++) {
            a(array.get(index));
        }
    }

    public void clear() {
        Arrays.fill(items, 0, b, null);
        b = 0;
        size = 0;
    }

    @SuppressWarnings("unchecked")
    public T get(int index) {
        if (index >= b) {
            throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + b);
        }
        return (T) items[index];
    }

    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            int next;

            @Override
            public boolean hasNext() {
                return next < b;
            }

            @Override
            public T next() {
                if (next >= b) {
                    throw new NoSuchElementException();
                }
                return get(next++);
            }
        };
    }
}
