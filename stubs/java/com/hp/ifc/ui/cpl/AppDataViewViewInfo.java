// Stand-in for the client framework's view of the data views of an entity type.
package com.hp.ifc.ui.cpl;

import com.hp.ifc.rep.views.AppTreeViewInfo;
import com.hp.ifc.types.AppOID;

public class AppDataViewViewInfo extends AppTreeViewInfo {

	public AppDataViewViewInfo(long entity, long id, AppOID filteredEntity) {
		super(new AppOID(entity), new AppOID(id), null);
		setFilter(null, filteredEntity);
	}

	public int getType() {
		return 3;
	}
}
