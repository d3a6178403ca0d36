// Stand-in for the client framework's date-and-time field: a text box holding "yyyy-MM-dd HH:mm"
// (UTC); the value is the day number as a Double.
package com.hp.ifc.ui.fld;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.wf.AppSession;

public class AppDateTimeField extends AppEditField {

	public AppDateTimeField(AppSession session, Composite parent, int style) {
		super(session, parent, style);
	}

	/** Text that is no date is refused with an error. */
	protected boolean onValidate() {
		String text = ((Text) getDelegate()).getText().trim();
		setValue(text.isEmpty() ? null : Double.valueOf(AppCalendar.parse(text, false).doubleValue()));
		return true;
	}

	protected void onFormat() {
		((Text) getDelegate()).setText(getValue() == null ? "" : new AppCalendar((Double) getValue()).format(false));
	}
}
