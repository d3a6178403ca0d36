// Stand-in for the client framework's table view: the grid of a grid pane field.
package com.hp.ifc.ui;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Composite;

public class AppTableView extends AppGridView {

	public AppTableView(Composite parent) {
		super(parent);
	}

	/** Whether a double-click opens the row; the grid pane field opens rows itself. */
	public void setDoubleClick(boolean doubleClick) {
	}

	/** The grid formats its columns when it loads its rows, never ahead. */
	public void preLoadAutoFormat() {
	}

	/** The menu of the rows; the stand-in's grid has no commands of its own to offer in one. */
	protected MenuManager createContextMenu() {
		return null;
	}
}
