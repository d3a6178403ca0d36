// Stand-in for the client framework's number field: a text box whose value is an Integer, or a
// Double with the AppDouble data type.
package com.hp.ifc.ui.fld;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import com.hp.ifc.wf.AppSession;

public class AppNumberField extends AppEditField {

	public AppNumberField(AppSession session, Composite parent, int style) {
		super(session, parent, style);
	}

	/** Text that is no number is refused with an error. */
	protected boolean onValidate() {
		String text = ((Text) getDelegate()).getText().trim();
		setValue(getDataType() != null ? getDataType().toObject(null, text) : text.isEmpty() ? null : Integer.valueOf(text));
		return true;
	}

	protected void onFormat() {
		((Text) getDelegate()).setText(getValue() == null ? "" : getValue().toString());
	}

	public int getValueAsInt() {
		return getValue() == null ? 0 : ((Number) getValue()).intValue();
	}

	public double getValueAsDouble() {
		return getValue() == null ? 0 : ((Number) getValue()).doubleValue();
	}
}
