// Stand-in for the client framework's data dialog: a data window on a form definition, or one
// that the subclass lays out in createDataPane.
package com.hp.ifc.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;

public class AppDataDialog extends AppDataForm {

	public AppDataDialog(Shell shell, AppOID formId) {
		super(shell, formId);
	}

	public AppDataDialog(Shell shell, AppEntityInfo entityInfo, AppAttributeSelection selection, String title) {
		super(shell, entityInfo, selection, title);
	}

	public void setResizable() {
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
	}
}
