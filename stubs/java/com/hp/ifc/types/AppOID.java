// Stand-in for the client framework's object identifier: a long with value equality.
package com.hp.ifc.types;

public class AppOID {

	private final long value;

	public AppOID(long value) {
		this.value = value;
	}

	public AppOID(String value) {
		this(Long.parseLong(value.trim()));
	}

	public long longValue() {
		return value;
	}

	public boolean equals(Object o) {
		return o instanceof AppOID && ((AppOID) o).value == value;
	}

	public boolean equals(long other) {
		return value == other;
	}

	/** Null-safe: two nulls are equal. */
	public static boolean equals(AppOID a, AppOID b) {
		return a == null ? b == null : a.equals(b);
	}

	public int hashCode() {
		return Long.hashCode(value);
	}

	public String toString() {
		return Long.toString(value);
	}
}
