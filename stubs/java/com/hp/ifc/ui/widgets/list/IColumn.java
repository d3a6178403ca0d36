// Stand-in for the client framework's list column: what a column of a list view sorts by.
package com.hp.ifc.ui.widgets.list;

public interface IColumn {

	/** The order a column sorts its rows in. */
	enum Order {
		ASC, DESC
	}
}
