// Stand-in for the client framework's sorted table view definition of an entity type.
package com.hp.ifc.ui.cpl;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.views.AppTreeViewInfo;

public class AppSortedTableViewInfo extends AppTreeViewInfo {

	public AppSortedTableViewInfo(AppEntityInfo entity) {
		super(entity == null ? null : entity.getID(), entity == null ? null : entity.getID(), null);
	}

	public int getType() {
		return 1;
	}
}
