// Stand-in for the client framework's view list: a choice among the views of an entity type whose
// view type is one of those given. The value is the chosen view's OID.
package com.hp.ifc.ui.cpl.ald;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.views.AppViews;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.fld.AppComboBoxField;
import com.hp.ifc.util.AppIntList;
import com.hp.ifc.wf.AppSession;

public class AppViewListField extends AppComboBoxField {

	private AppEntityInfo entityInfo;
	private int[] viewTypes = new int[0];

	public AppViewListField(AppSession session, Composite parent, int style) {
		super(session, parent, style);
	}

	/** The stand-in's views cannot be edited from the field. */
	public void setViewsReadonly(boolean readonly) {
	}

	/** The stand-in makes no difference between system and user views. */
	public void setSysMode(boolean sysMode) {
	}

	public void setViewTypes(AppIntList viewTypes) {
		this.viewTypes = viewTypes.toArray();
		fill();
	}

	public void setEntityInfo(AppEntityInfo entityInfo) {
		this.entityInfo = entityInfo;
		fill();
	}

	private void fill() {
		List<ListItem> list = new ArrayList<>();
		if (entityInfo != null) {
			for (AppOID id : AppViews.getEntityViewIDs(entityInfo.getID(), viewTypes)) {
				list.add(new ListItem(AppViews.getView(id).toString(), id, 0));
			}
		}
		setItems(list.toArray(new ListItem[0]));
	}
}
