// Stand-in for the client framework's grid column: what a column of a grid view shows of a row.
package com.hp.ifc.ui.widgets;

import org.eclipse.swt.graphics.Image;

public interface IColumn {

	String getCaption();

	Object getValue(Object row);

	Image getImage(Object row);

	boolean isVisible();
}
