// Stand-in for the client framework's recordset: rows of named values with a cursor. Its fields
// (getFields, getField) are its columns, and read the row the cursor is on.
package com.hp.ifc.util.marshal.recordset;

import java.util.ArrayList;
import java.util.List;

import com.hp.ifc.util.AppUtilities;

public class AppRecordset {

	private final String[] names;
	private final List<Object[]> rows = new ArrayList<>();
	private int row;

	/** Rows of values under the named fields (which an empty recordset has too). */
	public AppRecordset(String[] names, List<Object[]> rows) {
		this.names = names;
		this.rows.addAll(rows);
	}

	public int getRecordCount() {
		return rows.size();
	}

	/** Orders the rows by the columns, the first one first (no value before any), and moves to the first row. */
	public void setSort(int[] columns) {
		rows.sort((a, b) -> {
			for (int column : columns) {
				int compared = AppUtilities.compareTo(a[column], b[column]);
				if (compared != 0) {
					return compared;
				}
			}
			return 0;
		});
		row = 0;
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

	/** One field a column. */
	public AppField[] getFields() {
		AppField[] fields = new AppField[names.length];
		for (int i = 0; i < fields.length; i++) {
			fields[i] = getField(i);
		}
		return fields;
	}

	public AppField getField(int column) {
		return new AppField(this, column, names[column]);
	}

	/** The column's value in the current row as text. */
	public String getString(int column) {
		return getField(column).getString();
	}

	/** The value of the column in the current row; none past the last row. */
	Object valueAt(int column) {
		return getEOF() ? null : rows.get(row)[column];
	}
}
