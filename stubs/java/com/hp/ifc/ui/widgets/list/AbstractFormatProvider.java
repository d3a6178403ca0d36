// Stand-in for the client framework's base of format providers: the list's own font and colours.
package com.hp.ifc.ui.widgets.list;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

public abstract class AbstractFormatProvider implements IFormatProvider {

	public Font getFont(Object row) {
		return null;
	}

	public Color getForeground(Object row) {
		return null;
	}

	public Color getBackground(Object row) {
		return null;
	}
}
