// Stand-in for the client framework's array utilities.
package com.hp.ifc.util;

import java.util.Arrays;

public class AppArrays {

	/** Sorts the array in place in the comparator's order. */
	public static void sort(Object[] array, IAppComparator comparator) {
		Arrays.sort(array, comparator::compare);
	}
}
