// Stand-in for the client framework's wait cursor.
package com.hp.ifc.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

public class AppCursor {

	public static void openWaitCursor(Shell shell) {
		if (shell != null) {
			shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
		}
	}

	public static void closeWaitCursor(Shell shell) {
		if (shell != null) {
			shell.setCursor(null);
		}
	}
}
