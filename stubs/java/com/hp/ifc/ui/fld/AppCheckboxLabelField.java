// Stand-in for the client framework's check box label field: a check box as the label of an
// embedded field, which is enabled only while the box is checked.
package com.hp.ifc.ui.fld;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.wf.AppSession;

public class AppCheckboxLabelField extends Composite {

	private final Button check;
	private final Control embedded;

	/** The embedded field is created from its class with (AppSession, Composite, int), without a label. */
	public AppCheckboxLabelField(AppSession session, Composite parent, Class embeddedFieldClass) {
		super(parent, SWT.NONE);
		setLayout(new GridLayout(2, false));
		check = new Button(this, SWT.CHECK);
		GridData data = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		data.widthHint = AppUIManager.DEFAULT_LABEL_SIZE.x;
		check.setLayoutData(data);
		check.addListener(SWT.Selection, e -> setSelection(check.getSelection()));
		embedded = (Control) AppUIManager.newInstance(embeddedFieldClass, new Class<?>[] { AppSession.class, Composite.class, int.class },
				session, this, Integer.MIN_VALUE);
		embedded.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		setSelection(false);
	}

	public void setLabelText(String text) {
		check.setText(text);
	}

	/** The stand-in has no what's-this help. */
	public void setWhatsThisHelpID(long helpID) {
	}

	public Object getEmbededField() {
		return embedded;
	}

	public boolean getSelection() {
		return check.getSelection();
	}

	public void setSelection(boolean selected) {
		check.setSelection(selected);
		embedded.setEnabled(selected);
	}
}
