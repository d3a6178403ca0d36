// Stand-in for the client framework's wait cursor: set on the control, and taken off again.
package com.hp.ifc.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;

public class AppCursor {

	public static void openWaitCursor(Control control) {
		if (control != null) {
			control.setCursor(control.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
		}
	}

	/** Also when no wait cursor was set. */
	public static void closeWaitCursor(Control control) {
		if (control != null && !control.isDisposed()) {
			control.setCursor(null);
		}
	}
}
