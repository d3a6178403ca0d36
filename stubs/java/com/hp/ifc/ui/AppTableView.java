// Stand-in for the client framework's table view: the grid of a grid pane field.
package com.hp.ifc.ui;

import org.eclipse.swt.widgets.Composite;

public class AppTableView extends AppGridView {

	public AppTableView(Composite parent) {
		super(parent);
	}

	/** Whether a double-click opens the row; the grid pane field opens rows itself. */
	public void setDoubleClick(boolean doubleClick) {
	}
}
