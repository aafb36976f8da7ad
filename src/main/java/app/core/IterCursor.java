/*
 * Keeps the element most recently fetched by advance in current, so removeCurrent can delete it
 * through the wrapped iterator.
 */
package app.core;

import java.util.Iterator;

public class IterCursor<E> {
	
	public E current;
	public Iterator<E> iterator;

	public IterCursor(Iterator<E> iter) {
		iterator = iter;
	}

	public E getCurrent() {
		return current;
	}

	/**
	 * At the end this returns false and leaves the previous current in place.
	 */
	public boolean advance() {
		if (iterator.hasNext()) {
			current = iterator.next();
			return true;
		}
		return false;
	}

	public void removeCurrent() {
		iterator.remove();
	}

}
