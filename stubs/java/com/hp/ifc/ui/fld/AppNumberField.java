// Stand-in for the client framework's number field: a text box whose value is an Integer, or a
// Double with the AppDouble data type.
package com.hp.ifc.ui.fld;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import com.hp.ifc.rep.AppException;
import com.hp.ifc.wf.AppSession;

public class AppNumberField extends AppEditField {

	public AppNumberField(AppSession session, Composite parent, int style) {
		super(session, parent, style);
	}

	private Integer min, max;

	public void setMinValue(int min) {
		this.min = min;
	}

	public void setMaxValue(int max) {
		this.max = max;
	}

	/** Text that is no number, or a number out of range, is refused with an error. */
	protected boolean onValidate() {
		String text = ((Text) getDelegate()).getText().trim();
		Object value = getDataType() != null ? getDataType().toObject(null, text) : text.isEmpty() ? null : Integer.valueOf(text);
		if (value != null && (min != null && ((Number) value).doubleValue() < min || max != null && ((Number) value).doubleValue() > max)) {
			throw new AppException(value + " is not between " + min + " and " + max);
		}
		setValue(value);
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
