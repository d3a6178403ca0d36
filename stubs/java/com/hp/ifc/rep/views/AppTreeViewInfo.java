// Stand-in for the client framework's tree view definition: the records of an entity type laid
// out by its parent attribute.
package com.hp.ifc.rep.views;

import com.hp.ifc.rep.AppRoleInfo;
import com.hp.ifc.types.AppOID;

public class AppTreeViewInfo extends AppAbstractViewInfo {

	public AppTreeViewInfo(AppOID entityID, AppOID id, AppRoleInfo roleInfo) {
		super(entityID, id, roleInfo);
	}

	public int getType() {
		return 2;
	}

	public boolean validate() {
		return true;
	}
}
