/*
 * Collects items in a LinkedList, but between beginBuffering and flush each add goes to a side
 * list that flush appends in order. Every read and removal sees only the main list, so buffered
 * items stay invisible until they are flushed.
 */
package app.core;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.ListIterator;

public class BufferedList<T> {
	public LinkedList<T> items = new LinkedList<T>();
	public ArrayList<T> pendingItems;
	public boolean buffering = false;

	public void add(T item) {
		if (buffering) {
			pendingItems.add(item);
		} else {
			items.add(item);
		}
	}

	public boolean contains(T item) {
		return items.contains(item);
	}

	public T get(int index) {
		return items.get(index);
	}

	public int indexOf(T item) {
		return items.indexOf(item);
	}

	public ListIterator<T> listIterator() {
		return items.listIterator();
	}

	public void remove(T item) {
		items.remove(item);
	}

	public void removeAt(int index) {
		items.remove(index);
	}

	/**
	 * Call only after beginBuffering, since it reads pendingItems.
	 */
	public void flush() {
		buffering = false;
		items.addAll(pendingItems);
		pendingItems = null;
	}

	public void beginBuffering() {
		buffering = true;
		pendingItems = new ArrayList<>();
	}

	public int size() {
		return items.size();
	}

	@Override
	public String toString() {
		return items.toString();
	}

}
