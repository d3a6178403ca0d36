// Stand-in for the client framework's application-text form: the localizable item that a text
// belongs to (the first attribute of its type's form definition), the text itself (the second) in
// an edit field, and whatever addSample adds below.
package com.hp.ifc.ui.local;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppDataBinder;
import com.hp.ifc.ui.AppDataForm;
import com.hp.ifc.ui.AppDataPane;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataField;
import com.hp.ifc.ui.fld.AppAbstractDataField;
import com.hp.ifc.ui.fld.DataFieldFactory;
import com.hp.ifc.ui.widgets.layout.RowData;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppStore;

/**
 * Builds the pane from the first two attributes of the type's default form: the first bound to
 * getLocalizableItem's field, the second to a factory-made field whose text box goes to addSample.
 */
public class AppApplicationTextForm extends AppDataForm {

	public AppApplicationTextForm(Shell shell) {
		super(shell, (AppOID) null);
	}

	protected IAppDataField getLocalizableItem(AppSession session, Composite parent, int style) {
		return new AppLocalizableItemField(session, parent, style);
	}

	protected void addSample(Composite page, Text edit) {
	}

	protected Control createDataPane(Composite parent, AppDataBinder binder) {
		AppDataPane page = createFieldPane(parent);
		List<String[]> fields = AppStore.get().formFields(AppUIManager.getSession().getRoleInfo().getDefaultForm(getEntityInfo()));
		long item = Long.parseLong(fields.get(0)[0]), text = Long.parseLong(fields.get(1)[0]);
		AppAbstractDataField itemField = (AppAbstractDataField) getLocalizableItem(AppUIManager.getSession(), page, SWT.NONE);
		DataFieldFactory.bind(itemField, item, binder);
		AppAbstractDataField textField = DataFieldFactory.createField(page, text, null, binder, SWT.NONE);
		itemField.setLayoutData(new RowData(true));
		textField.setLayoutData(new RowData(true));
		addToSelection(itemField, item);
		addToSelection(textField, text);
		addSample(page, (Text) textField.getDelegate());
		return page;
	}
}
