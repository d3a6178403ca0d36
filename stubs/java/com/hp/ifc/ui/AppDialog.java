// Stand-in for the client framework's dialog: a JFace dialog with a title and a preferred size.
package com.hp.ifc.ui;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

public class AppDialog extends Dialog {

	private String text;

	public AppDialog(Shell parent) {
		super(parent);
	}

	public void setText(String text) {
		this.text = text;
		if (getShell() != null) {
			getShell().setText(text);
		}
	}

	/** The initial size; null leaves it to JFace. */
	protected Point getPreferedSize() {
		return null;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (text != null) {
			shell.setText(text);
		}
	}

	protected Point getInitialSize() {
		Point size = getPreferedSize();
		return size != null ? size : super.getInitialSize();
	}
}
