// Stand-in for the client framework's dialog: a JFace dialog with a title and a preferred size.
package com.hp.ifc.ui;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import com.hp.ifc.ui.fld.AppAbstractDataField;

public class AppDialog extends Dialog {

	private String text;
	private String icon;

	public AppDialog(Shell parent) {
		super(parent);
	}

	public void setText(String text) {
		this.text = text;
		if (getShell() != null) {
			getShell().setText(text);
		}
	}

	public void setText(long labelID) {
		setText(AppUIManager.getLabelText(labelID));
	}

	/** The name of the window's icon. */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setResizable() {
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
	}

	/**
	 * Opens the dialog, calls afterShow once it is shown, sizes it to the content that afterShow
	 * filled in, and returns its return code when it is closed.
	 */
	public int show() {
		setBlockOnOpen(false);
		open();
		afterShow();
		initializeBounds();
		Shell shell = getShell();
		Display display = shell.getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return getReturnCode();
	}

	/** Called once the dialog is shown. */
	protected void afterShow() {
	}

	/** The smallest size of the window; null for none. */
	protected Point getMinimumSize() {
		return null;
	}

	/** The stand-in has no help to show. */
	public void setHelpContextID(int helpContextID) {
	}

	/** The fields write their pending values before the dialog closes with OK. */
	protected void okPressed() {
		if (AppAbstractDataField.validateAll(getShell())) {
			super.okPressed();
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
		if (icon != null) {
			shell.setImage(AppUIManager.getImageProvider().getImage(icon, 16));
		}
		if (getMinimumSize() != null) {
			shell.setMinimumSize(getMinimumSize());
		}
	}

	protected Point getInitialSize() {
		Point size = getPreferedSize();
		return size != null ? size : super.getInitialSize();
	}
}
