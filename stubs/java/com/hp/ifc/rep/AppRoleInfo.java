// Stand-in for the client framework's role of the logged-in account.
package com.hp.ifc.rep;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppStore;

public class AppRoleInfo {

	/** The first form that stubs/data defines for the type or its nearest super type, or null. */
	public AppOID getDefaultForm(AppEntityInfo entityInfo) {
		return AppStore.get().formOf(entityInfo);
	}
}
