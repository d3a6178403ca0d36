// Stand-in for the client framework's list column: what a column shows of a row.
package com.hp.ifc.ui.widgets.list;

import org.eclipse.swt.graphics.Image;

public interface IColumn {

	/** The order a column sorts its rows in. */
	enum Order {
		ASC, DESC
	}

	String getCaption();

	Object getValue(Object row);

	Image getImage(Object row);

	boolean isVisible();
}
