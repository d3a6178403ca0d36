// Stand-in for the client framework's format provider of a list column: the font and colours of
// the column's cell in a row (null: the list's own).
package com.hp.ifc.ui.widgets.list;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

public interface IFormatProvider {

	Font getFont(Object row);

	Color getForeground(Object row);

	Color getBackground(Object row);
}
