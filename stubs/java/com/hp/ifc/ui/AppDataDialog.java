// Stand-in for the client framework's data dialog: a data window on a form definition, or one
// that the subclass lays out in createDataPane.
package com.hp.ifc.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.AppStore;

public class AppDataDialog extends AppDataForm {

	public AppDataDialog(Shell shell, AppOID formId) {
		super(shell, formId);
	}

	public AppDataDialog(Shell shell, AppEntityInfo entityInfo, AppAttributeSelection selection, String title) {
		super(shell, entityInfo, selection, title);
	}

	/** The stand-in has no help to show. */
	public void setHelpContextID(int helpContextID) {
	}

	/** Adds the attributes that the records of the type hold to the selection. */
	protected void createBaseSelection(AppAttributeSelection selection, AppEntityInfo entityInfo) {
		for (Long attribute : AppStore.get().attributesOf(entityInfo.getID())) {
			selection.putValue(attribute);
		}
	}

	/** Adds the attribute of a field that createDataField has bound to the selection. */
	protected void addToPane(Control field, long attribute) {
		addToSelection(field, attribute);
	}

	public void setResizable() {
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
	}
}
