// Stand-in for the client framework's role of the logged-in account: the stand-in logs in as a
// system administrator who may see every entity type and edit its templates.
package com.hp.ifc.rep;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppStore;

public class AppRoleInfo {

	public static boolean isKernelDesigner() {
		return false;
	}

	public boolean viewAllowed(AppEntityInfo entity) {
		return entity != null;
	}

	public boolean isSystemAdministrator() {
		return true;
	}

	public boolean insertAllowed(AppEntityInfo entity) {
		return entity != null && !entity.isAbstract();
	}

	public boolean modifyTemplateAllowed(AppEntityInfo entity) {
		return true;
	}

	/** The first form that stubs/data defines for the type or its nearest super type, or null. */
	public AppOID getDefaultForm(AppEntityInfo entityInfo) {
		return AppStore.get().formOf(entityInfo);
	}
}
