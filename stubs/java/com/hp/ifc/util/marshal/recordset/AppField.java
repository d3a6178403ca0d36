// Stand-in for the client framework's recordset field: one named value of a row, or the value of
// one column in the current row of a recordset.
package com.hp.ifc.util.marshal.recordset;

import com.hp.ifc.types.AppOID;

public class AppField {

	private final String name;
	private final Object value;
	private final AppRecordset recordset;
	private final int column;

	public AppField(String name, Object value) {
		this.name = name;
		this.value = value;
		this.recordset = null;
		this.column = -1;
	}

	/** The column's field of the recordset, which reads the recordset's current row. */
	AppField(AppRecordset recordset, int column) {
		this.name = String.valueOf(column);
		this.value = null;
		this.recordset = recordset;
		this.column = column;
	}

	public Object getValue() {
		return recordset == null ? value : recordset.valueAt(column);
	}

	public String getString() {
		Object value = getValue();
		return value == null ? "" : value.toString();
	}

	/** A number, or the number of an OID; 0 for none. */
	public long getLong() {
		Object value = getValue();
		return value instanceof AppOID ? ((AppOID) value).longValue() : value instanceof Number ? ((Number) value).longValue() : 0;
	}

	public boolean getBoolean() {
		return Boolean.TRUE.equals(getValue());
	}
}
