// Stand-in for the client framework's widget utilities.
package com.hp.ifc.ui.widgets.util;

import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;

public class WidgetUtil {

	/** What is typed into the text box is turned to upper case (true) or to lower case (false). */
	public static void setCharacterCasing(Text text, boolean upper) {
		text.addListener(SWT.Verify, e -> e.text = upper ? e.text.toUpperCase(Locale.ROOT) : e.text.toLowerCase(Locale.ROOT));
	}
}
