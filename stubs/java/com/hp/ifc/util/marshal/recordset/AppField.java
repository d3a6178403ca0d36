// Stand-in for the client framework's recordset field: one named value of a row.
package com.hp.ifc.util.marshal.recordset;

import com.hp.ifc.types.AppOID;

public class AppField {

	private final String name;
	private final Object value;

	public AppField(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	/** A number's value, an OID's number, else 0. */
	public double getDouble() {
		Object value = getValue();
		return value instanceof Number ? ((Number) value).doubleValue() : value instanceof AppOID ? ((AppOID) value).longValue() : 0;
	}

	public String getString() {
		Object value = getValue();
		return value == null ? "" : value.toString();
	}
}
