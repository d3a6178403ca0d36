// Stand-in for the client framework's recordset: rows of fields with a cursor. Its fields
// (getFields, getField) read the row the cursor is on.
package com.hp.ifc.util.marshal.recordset;

import java.util.List;

public class AppRecordset {

	private final List<AppField[]> rows;
	private int row;

	public AppRecordset(List<AppField[]> rows) {
		this.rows = rows;
	}

	public void moveFirst() {
		row = 0;
	}

	public void moveNext() {
		row++;
	}

	public boolean getEOF() {
		return row >= rows.size();
	}

	public int getRecordCount() {
		return rows.size();
	}

	/** One field a column. */
	public AppField[] getFields() {
		AppField[] fields = new AppField[rows.isEmpty() ? 0 : rows.get(0).length];
		for (int i = 0; i < fields.length; i++) {
			fields[i] = getField(i);
		}
		return fields;
	}

	public AppField getField(int column) {
		return new AppField(this, column);
	}

	/** The value of the column in the current row; none past the last row. */
	Object valueAt(int column) {
		return getEOF() ? null : rows.get(row)[column].getValue();
	}
}
