// Stand-in for the client framework's recordset field: one named value of a row, or a column of a
// recordset, whose value is the one in the recordset's current row.
package com.hp.ifc.util.marshal.recordset;

import com.hp.ifc.types.AppOID;

public class AppField {

	private final String name;
	private final Object value;
	private final AppRecordset recordset;
	private final int column;

	public AppField(String name, Object value) {
		this(null, -1, name, value);
	}

	/** The column of the recordset. */
	AppField(AppRecordset recordset, int column, String name) {
		this(recordset, column, name, null);
	}

	private AppField(AppRecordset recordset, int column, String name, Object value) {
		this.name = name;
		this.value = value;
		this.recordset = recordset;
		this.column = column;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return recordset == null ? value : recordset.valueAt(column);
	}

	/** A number's value, an OID's number, else 0. */
	public double getDouble() {
		Object value = getValue();
		return value instanceof Number ? ((Number) value).doubleValue() : value instanceof AppOID ? ((AppOID) value).longValue() : 0;
	}

	/** A number, or the number of an OID; 0 for none. */
	public long getLong() {
		Object value = getValue();
		return value instanceof AppOID ? ((AppOID) value).longValue() : value instanceof Number ? ((Number) value).longValue() : 0;
	}

	public boolean getBoolean() {
		return Boolean.TRUE.equals(getValue());
	}

	public String getString() {
		Object value = getValue();
		return value == null ? "" : value.toString();
	}
}
