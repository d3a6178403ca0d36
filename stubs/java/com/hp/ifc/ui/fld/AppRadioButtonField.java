// Stand-in for the client framework's radio button field: a Boolean field shown as a radio button.
// An AppRadioButtonFieldGroup keeps one of its fields selected.
package com.hp.ifc.ui.fld;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

import com.hp.ifc.wf.AppSession;

public class AppRadioButtonField extends AppBooleanField {

	public AppRadioButtonField(AppSession session, Composite parent, int style) {
		super(session, parent, style);
	}

	protected int getButtonStyle() {
		return SWT.RADIO;
	}
}
