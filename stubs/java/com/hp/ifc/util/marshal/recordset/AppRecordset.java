// Stand-in for the client framework's recordset: rows of fields with a cursor.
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

	public AppField[] getFields() {
		return rows.get(row);
	}

	public int getRecordCount() {
		return rows.size();
	}

	/** The field at the index (from 0) of the current row: it follows the cursor. */
	public AppField getField(int index) {
		return new AppField(null, null) {
			public Object getValue() {
				return rows.get(row)[index].getValue();
			}
		};
	}
}
