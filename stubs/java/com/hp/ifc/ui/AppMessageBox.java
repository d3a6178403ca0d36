// Stand-in for the client framework's message boxes, built on the JFace MessageDialog so that a
// test can find the open shell and press its button. Confirmations return 3 for Yes and 4 for No.
package com.hp.ifc.ui;

import java.util.Arrays;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class AppMessageBox {

	private static int show(int kind, String title, String message, String[] buttons, int[] codes) {
		MessageDialog dialog = new MessageDialog(Display.getDefault().getActiveShell(), title, null, message, kind, 0, buttons);
		int index = dialog.open();
		return index >= 0 && index < codes.length ? codes[index] : codes[codes.length - 1];
	}

	private static String withArgs(String message, Object[] args) {
		return args == null || args.length == 0 ? message : message + " " + Arrays.toString(args);
	}

	public static int showConfirm(String title, String message, Object[] args) {
		return show(MessageDialog.QUESTION, title, withArgs(message, args),
				new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL }, new int[] { 3, 4 });
	}

	public static void showError(String message, Throwable t) {
		show(MessageDialog.ERROR, null, message + "\n" + t.getMessage(), new String[] { IDialogConstants.OK_LABEL }, new int[] { 3 });
	}

	public static void showError(Throwable t) {
		show(MessageDialog.ERROR, null, String.valueOf(t.getMessage()), new String[] { IDialogConstants.OK_LABEL }, new int[] { 3 });
	}

	public static void showWarning(String title, String message) {
		show(MessageDialog.WARNING, title, message, new String[] { IDialogConstants.OK_LABEL }, new int[] { 3 });
	}
}
