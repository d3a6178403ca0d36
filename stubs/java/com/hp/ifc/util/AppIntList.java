// Stand-in for the client framework's list of ints.
package com.hp.ifc.util;

public class AppIntList {

	private final int[] items;

	public AppIntList(int[] items) {
		this.items = items.clone();
	}

	/** The stand-in's own: the ints of the list. */
	public int[] toArray() {
		return items.clone();
	}
}
