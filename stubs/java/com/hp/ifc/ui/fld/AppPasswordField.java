// Stand-in for the client framework's password field: an edit field that hides what is typed.
package com.hp.ifc.ui.fld;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

import com.hp.ifc.wf.AppSession;

public class AppPasswordField extends AppEditField {

	public AppPasswordField(AppSession session, Composite parent, int style) {
		super(session, parent, style);
	}

	protected int getTextStyle() {
		return SWT.BORDER | SWT.PASSWORD;
	}
}
