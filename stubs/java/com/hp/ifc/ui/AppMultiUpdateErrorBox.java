// Stand-in for the client framework's box that lists the records an update of several failed on.
package com.hp.ifc.ui;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import com.hp.ifc.wf.IAppEntitySet;

/**
 * Shows the failed records' set in a 500 by 200 grid view, with an OK button only.
 */
public class AppMultiUpdateErrorBox extends AppDialog {

	private final IAppEntitySet errors;

	public AppMultiUpdateErrorBox(Shell parent, IAppEntitySet errors) {
		super(parent);
		this.errors = errors;
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		AppGridView grid = new AppGridView(area);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.heightHint = 200;
		data.widthHint = 500;
		grid.setLayoutData(data);
		grid.setEntitySet(errors);
		return area;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, Dialog.OK, org.eclipse.jface.dialogs.IDialogConstants.OK_LABEL, true);
	}
}
