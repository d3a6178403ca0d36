// Stand-in for the client framework's edit field: a text box whose text is the attribute's value
// as the stand-in store writes it (dates as "yyyy-MM-dd HH:mm", times as "HH:mm").
package com.hp.ifc.ui.fld;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppStore;

public class AppEditField extends AppAbstractDataField {

	private Text text;

	public AppEditField(AppSession session, Composite parent, int style) {
		super(session, parent, style);
	}

	protected Control createField(Composite parent) {
		text = new Text(parent, getTextStyle());
		listen(text, () -> false);
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.widthHint = 160;
		text.setLayoutData(data);
		return text;
	}

	/** The stand-in's own: the style of the text box. */
	protected int getTextStyle() {
		return SWT.BORDER;
	}

	/** 1 puts the label above the text box instead of beside it. */
	public void setOrientation(int orientation) {
		((GridLayout) getLayout()).numColumns = orientation == 1 ? 1 : 2;
	}

	public void setMaxLength(int length) {
		text.setTextLimit(length);
	}

	private long attribute() {
		return getAttributeInfo() == null ? 0L : getAttributeInfo().getID().longValue();
	}

	protected boolean onValidate() {
		setValue(getDataType() != null ? getDataType().toObject(null, text.getText())
				: AppStore.get().valueOf(attribute(), text.getText()));
		return true;
	}

	protected void onFormat() {
		text.setText(AppStore.get().format(attribute(), getValue()));
	}
}
