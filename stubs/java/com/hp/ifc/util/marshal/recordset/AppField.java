// Stand-in for the client framework's recordset field: one named value of a row.
package com.hp.ifc.util.marshal.recordset;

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

	public String getString() {
		return value == null ? "" : value.toString();
	}
}
