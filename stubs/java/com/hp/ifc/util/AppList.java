// Stand-in for the client framework's list.
package com.hp.ifc.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class AppList {

	private final List<Object> items;

	public AppList(int capacity) {
		items = new ArrayList<>(capacity);
	}

	public void addItem(Object item) {
		items.add(item);
	}

	/** The items in an array of the given component type. */
	public Object getAllItems(Class type) {
		return items.toArray((Object[]) Array.newInstance(type, items.size()));
	}
}
