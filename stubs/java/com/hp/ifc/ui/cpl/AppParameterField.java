// Stand-in for the client framework's parameter field: a choice of an attribute (a parameter) of
// an entity type, namely the attributes its records hold. Long-text (memo) attributes are offered
// only with setShow64KField(true). The value is the attribute's OID.
package com.hp.ifc.ui.cpl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.fld.AppComboBoxField;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppStore;

public class AppParameterField extends AppComboBoxField {

	private boolean show64K;

	public AppParameterField(AppSession session, Composite parent, int style) {
		super(session, parent, style);
	}

	public void setShow64KField(boolean show) {
		show64K = show;
	}

	public void setEntityInfo(AppEntityInfo entityInfo) {
		AppStore store = AppStore.get();
		List<ListItem> list = new ArrayList<>();
		for (Long attribute : store.attributesOf(entityInfo.getID())) {
			if (show64K || !"memo".equals(store.getAttributeType(attribute))) {
				list.add(new ListItem(store.getAttributeName(attribute), new AppOID(attribute), 0));
			}
		}
		setItems(list.toArray(new ListItem[0]));
	}
}
