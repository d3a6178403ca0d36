// Stand-in for the client framework's row layout data: fill the row's width (or height), a fixed
// size, or leave the control out of the layout.
package com.hp.ifc.ui.widgets.layout;

import org.eclipse.swt.SWT;

public class RowData {

	public boolean exclude;
	boolean fill;
	int width = SWT.DEFAULT;
	int height = SWT.DEFAULT;

	public RowData() {
	}

	public RowData(boolean fill) {
		this.fill = fill;
	}

	/** The third argument is not used by the stand-in's layout. */
	public RowData(int width, int height, int unused) {
		this.width = width;
		this.height = height;
	}
}
