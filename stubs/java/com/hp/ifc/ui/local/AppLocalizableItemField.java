// Stand-in for the client framework's localizable-item field: shows, read-only, the record that an
// application text belongs to, in the data panel that createDataPanel builds.
package com.hp.ifc.ui.local;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.ui.AppDataBinder;
import com.hp.ifc.ui.fld.AppAbstractEntityRefField;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;

public class AppLocalizableItemField extends AppAbstractEntityRefField {

	private AppDataBinder binder;

	public AppLocalizableItemField(AppSession session, Composite parent, int style) {
		super(session, parent, style);
	}

	protected Control createField(Composite parent) {
		binder = new AppDataBinder();
		return createDataPanel(parent, binder);
	}

	/** The panel of the item's fields, bound through the binder; empty here. */
	protected Composite createDataPanel(Composite parent, AppDataBinder binder) {
		return new Composite(parent, SWT.NONE);
	}

	public AppAttributeSelection getSubSelection(AppAttributeInfo attributeInfo) {
		return new AppAttributeSelection();
	}

	protected void onFormat() {
		binder.setEntity((IAppEntity) getValue(), true);
	}

	public void clean() {
		binder.dispose();
	}
}
