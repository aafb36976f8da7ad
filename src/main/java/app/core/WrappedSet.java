/*
 * Wraps a HashSet so callers add, remove, count and clear items, and iterate through an IterCursor
 * over the set's iterator.
 */
package app.core;

import java.util.HashSet;

public class WrappedSet<T> {
	public HashSet<T> items = new HashSet<>();

	public boolean add(T item) {
		return items.add(item);
	}

	public void clear() {
		items.clear();
	}

	public IterCursor<T> iterator() {
		return new IterCursor<>(items.iterator());
	}

	public boolean remove(T item) {
		return items.remove(item);
	}

	public int size() {
		return items.size();
	}

}
