// Stand-in for the client framework's progress box: the JFace progress monitor dialog, with a title.
package com.hp.ifc.ui;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Hides Cancel only if setCancelButtonVisible(false) comes before the buttons are built at open.
 */
public class AppProgressBox extends ProgressMonitorDialog {

	private final String title;
	private boolean cancelButtonVisible = true;

	public AppProgressBox(Shell parent) {
		this(parent, null);
	}

	public AppProgressBox(Shell parent, String title) {
		super(parent);
		this.title = title;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (title != null) {
			shell.setText(title);
		}
	}

	public void setCancelButtonVisible(boolean visible) {
		cancelButtonVisible = visible;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		cancel.setVisible(cancelButtonVisible);
	}
}
