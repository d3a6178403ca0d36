// Stand-in for the client framework's memo field: a text box of several lines whose text is the
// value.
package com.hp.ifc.ui.fld;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import com.hp.ifc.wf.AppSession;

public class AppMemoField extends AppAbstractDataField {

	private Text text;

	public AppMemoField(AppSession session, Composite parent, int style) {
		super(session, parent, style);
	}

	protected Control createField(Composite parent) {
		text = new Text(parent, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		listen(text, () -> false);
		return text;
	}

	/** The text as it stands, also while the user is still in the field. */
	public String getValueAsString() {
		validate();
		return super.getValueAsString();
	}

	protected boolean onValidate() {
		setValue(text.getText());
		return true;
	}

	protected void onFormat() {
		text.setText(getValue() == null ? "" : getValue().toString());
	}
}
