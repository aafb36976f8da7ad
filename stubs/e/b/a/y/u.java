// Stand-in for libGDX's ObjectSet (obfuscated e.b.a.y.u): an unordered set of distinct items, with
// its iterator as the nested a_2 (hasNext is the field a).
package e.b.a.y;

import java.util.Iterator;
import java.util.LinkedHashSet;

public class u<T> {
    private final LinkedHashSet<T> items = new LinkedHashSet<>();

    /** Adds the item; false when it was already there. */
    public boolean add(T item) {
        return items.add(item);
    }

    public a_2<T> iterator() {
        return new a_2<>(items.iterator());
    }

    /** ObjectSetIterator. */
    public static class a_2<T> {
        private final Iterator<T> iterator;
        /** hasNext. */
        public boolean a;

        a_2(Iterator<T> iterator) {
            this.iterator = iterator;
            this.a = iterator.hasNext();
        }

        public T next() {
            T item = iterator.next();
            a = iterator.hasNext();
            return item;
        }
    }
}
