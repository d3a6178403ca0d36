// Stand-in for the client framework's template choice: the templates (records of entity 81687)
// whose target entity (81692) is the field's entity type. The value is the template's OID.
package com.hp.ifc.ui.cpl.ald;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.fld.AppComboBoxField;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppStore;

public class AppChooseTemplateField extends AppComboBoxField {

	private static final long TEMPLATE = 81687L, TARGET_ENTITY = 81692L;

	public AppChooseTemplateField(AppSession session, Composite parent, int style) {
		super(session, parent, style);
	}

	/** With true a template must be chosen: the list has no blank entry. */
	public void setFilledTemplateRequired(boolean required) {
		setRequired(required);
	}

	public void setEntityInfo(AppEntityInfo entityInfo) {
		AppStore store = AppStore.get();
		List<ListItem> list = new ArrayList<>();
		for (AppOID id : store.ids(new AppOID(TEMPLATE))) {
			if (entityInfo.getID().equals(store.values(id).get(TARGET_ENTITY))) {
				list.add(new ListItem(store.textOf(id), id, 0));
			}
		}
		setItems(list.toArray(new ListItem[0]));
	}
}
