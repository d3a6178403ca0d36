// Stand-in for the client framework's message boxes, built on the JFace MessageDialog so that a
// test can find the open shell and press its button. They return 3 for OK or Yes and 4 for No.
package com.hp.ifc.ui;

import java.util.Arrays;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

import com.hp.ifc.rep.AppMsg;

public class AppMessageBox {

	public enum Type {
		OK, YESNO
	}

	public enum Severity {
		INFORMATION, QUESTION, WARNING, CRITICAL
	}

	private static int open(String title, String message, int kind, Type type) {
		String[] buttons = type == Type.YESNO ? new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL }
				: new String[] { IDialogConstants.OK_LABEL };
		MessageDialog dialog = new MessageDialog(Display.getDefault().getActiveShell(), title == null ? "" : title, null,
				message, kind, 0, buttons);
		return dialog.open() == 0 ? 3 : 4;
	}

	public static int showConfirm(String title, String message, Object[] args) {
		String text = args == null || args.length == 0 ? message : message + " " + Arrays.toString(args);
		return open(title, text, MessageDialog.QUESTION, Type.YESNO);
	}

	public static int showConfirm(String title, long msgID) {
		return open(title, AppMsg.create(msgID).getMessage(), MessageDialog.QUESTION, Type.YESNO);
	}

	public static int showConfirm(long titleID, long msgID) {
		return showConfirm(titleID, msgID, null);
	}

	public static int showConfirm(long titleID, long msgID, Object[] args) {
		return open(AppUIManager.getLabelText(titleID), AppMsg.create(msgID, args).getMessage(), MessageDialog.QUESTION, Type.YESNO);
	}

	public static int showConfirm(String message) {
		return showConfirm(null, message, null);
	}

	public static void showInformation(long messageID) {
		open(null, AppMsg.create(messageID).getMessage(), MessageDialog.INFORMATION, Type.OK);
	}

	/** Unlike the others, a question box returns 1 for Yes and 0 for No. */
	public static int showQuestion(long titleID, long msgID, String[] args) {
		return showConfirm(titleID, msgID, args) == 3 ? 1 : 0;
	}

	public static void showError(Throwable t) {
		showError(null, t);
	}

	public static void showError(String title, Throwable t) {
		showError(title, t, Type.OK);
	}

	public static void showError(long titleID, Throwable t) {
		showError(AppUIManager.getLabelText(titleID), t);
	}

	/** The error with the buttons of the type: 3 for OK or Yes, 4 for No. */
	public static int showError(String title, Throwable t, Type type) {
		return showError(title, t, type, Severity.CRITICAL);
	}

	/** The error with the buttons of the type, shown as the severity says: 3 for OK or Yes, 4 for No. */
	public static int showError(String title, Throwable t, Type type, Severity severity) {
		return open(title, t.getMessage() != null ? t.getMessage() : t.toString(), kind(severity), type);
	}

	public static void showWarning(String title, String message) {
		open(title, message, MessageDialog.WARNING, Type.OK);
	}

	public static void showWarning(String title, long msgId) {
		showWarning(title, AppMsg.create(msgId, null).getMessage());
	}

	public static int showMessage(String title, long msgId, Type type, Severity severity, String[] params) {
		return open(title, AppMsg.create(msgId, params).getMessage(), kind(severity), type);
	}

	private static int kind(Severity severity) {
		return severity == Severity.CRITICAL ? MessageDialog.ERROR : severity == Severity.WARNING ? MessageDialog.WARNING
				: severity == Severity.QUESTION ? MessageDialog.QUESTION : MessageDialog.INFORMATION;
	}

	public static int showMessage(String title, long msgId, Type type, Severity severity) {
		return showMessage(title, msgId, type, severity, null);
	}

	public static int showMessage(long titleID, long msgId, Type type, Severity severity, String[] params) {
		return showMessage(AppUIManager.getLabelText(titleID), msgId, type, severity, params);
	}

	public static void showInformation(String title, long msgId, String[] params) {
		showMessage(title, msgId, Type.OK, Severity.INFORMATION, params);
	}
}
