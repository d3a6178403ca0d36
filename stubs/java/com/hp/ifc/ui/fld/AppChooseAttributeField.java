// Stand-in for the client framework's attribute chooser: a choice among the attributes that its
// field infos name. The value is the chosen attribute's OID, the chosen path a path of one.
package com.hp.ifc.ui.fld;

import org.eclipse.swt.widgets.Composite;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.views.AppFieldInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppSession;

public class AppChooseAttributeField extends AppComboBoxField {

	public AppChooseAttributeField(AppSession session, Composite parent, int style) {
		super(session, parent, style);
	}

	/** The attributes to choose from are the ones setFieldInfo gives. */
	public void setEntityInfo(AppEntityInfo entityInfo) {
	}

	public void setFieldInfo(AppFieldInfo[] fieldInfos) {
		ListItem[] list = new ListItem[fieldInfos.length];
		for (int i = 0; i < fieldInfos.length; i++) {
			AppAttributeInfo attribute = fieldInfos[i].getAttributeInfo();
			list[i] = new ListItem(attribute.getText(), attribute.getID(), 0);
		}
		setItems(list);
	}

	/** Empty when no attribute is chosen. */
	public AppOID[] getAttribute() {
		AppOID attribute = getValueAsOID();
		return attribute == null ? new AppOID[0] : new AppOID[] { attribute };
	}

	public void setAttribute(AppOID[] path) {
		setValue(path == null || path.length == 0 ? null : path[path.length - 1]);
	}
}
