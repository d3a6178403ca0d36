// Stand-in for the client framework's role of the logged-in account: the stand-in logs in as a
// system administrator who may see every entity type and edit its templates.
package com.hp.ifc.rep;

import java.util.Map;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppStore;

public class AppRoleInfo {

	private static final long TEMPLATE = 81687L, TARGET_ENTITY = 81692L, DEFAULT = 990000260L;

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

	/**
	 * The template that the role presets new records of the type from: the first template of the
	 * type (81692) marked as the default (990000260), or null.
	 */
	public AppOID getDefaultTemplate(AppEntityInfo entityInfo) {
		for (AppOID id : AppStore.get().ids(new AppOID(TEMPLATE))) {
			Map<Long, Object> values = AppStore.get().values(id);
			if (entityInfo.getID().equals(values.get(TARGET_ENTITY)) && Boolean.TRUE.equals(values.get(DEFAULT))) {
				return id;
			}
		}
		return null;
	}

	/** The first form that stubs/data defines for the type or its nearest super type, or null. */
	public AppOID getDefaultForm(AppEntityInfo entityInfo) {
		return AppStore.get().formOf(entityInfo);
	}
}
