// Stand-in for the client framework's number field: a text box whose value is an Integer, or a
// Double with the AppDouble data type. A number beyond the bounds is taken as the nearest bound;
// an empty box takes the default value, if there is one.
package com.hp.ifc.ui.fld;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import com.hp.ifc.wf.AppSession;

public class AppNumberField extends AppEditField {

	private Integer minValue, maxValue, defaultValue;

	public AppNumberField(AppSession session, Composite parent, int style) {
		super(session, parent, style);
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public void setDefaultValue(int defaultValue) {
		this.defaultValue = defaultValue;
	}

	/** Text that is no number is refused with an error. */
	protected boolean onValidate() {
		String text = ((Text) getDelegate()).getText().trim();
		Object value = getDataType() != null ? getDataType().toObject(null, text) : text.isEmpty() ? null : Integer.valueOf(text);
		if (value == null) {
			value = defaultValue;
		} else if (value instanceof Integer && minValue != null && (Integer) value < minValue) {
			value = minValue;
		} else if (value instanceof Integer && maxValue != null && (Integer) value > maxValue) {
			value = maxValue;
		}
		setValue(value);
		return true;
	}

	public int getValueAsInt() {
		return getValue() == null ? 0 : ((Number) getValue()).intValue();
	}

	public double getValueAsDouble() {
		return getValue() == null ? 0 : ((Number) getValue()).doubleValue();
	}
}
