// Stand-in for the client framework's UI utilities.
package com.hp.ifc.ui;

import java.util.Objects;

public class Utils {

	/** Null-safe: two nulls are equal. */
	public static boolean equals(Object a, Object b) {
		return Objects.equals(a, b);
	}
}
