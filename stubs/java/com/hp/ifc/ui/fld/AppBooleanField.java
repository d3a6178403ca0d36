// Stand-in for the client framework's Boolean field: a check box that carries the label.
package com.hp.ifc.ui.fld;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.hp.ifc.wf.AppSession;

public class AppBooleanField extends AppAbstractDataField {

	private Button check;

	public AppBooleanField(AppSession session, Composite parent, int style) {
		super(session, parent, style);
	}

	protected Control createLabel(Composite parent) {
		return null;
	}

	protected Control createField(Composite parent) {
		check = new Button(parent, getButtonStyle());
		check.addListener(SWT.Selection, e -> {
			setChanged(true);
			validate();
		});
		return check;
	}

	/** The stand-in's own: the style of the button. */
	protected int getButtonStyle() {
		return SWT.CHECK;
	}

	public void setLabelText(String text) {
		super.setLabelText(text);
		check.setText(text);
	}

	protected boolean onValidate() {
		setValue(Boolean.valueOf(check.getSelection()));
		return true;
	}

	protected void onFormat() {
		check.setSelection(Boolean.TRUE.equals(getValue()));
	}
}
