/*
 * CustomMap backed by a LinkedHashMap, so entries keep insertion order.
 */
package app.core;

import java.util.LinkedHashMap;

public class LinkedMapWrapper<K, V> extends CustomMap {

	public LinkedMapWrapper() {
		map = new LinkedHashMap<K, V>();
	}
}
