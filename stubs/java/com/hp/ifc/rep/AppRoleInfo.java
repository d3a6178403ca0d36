// Stand-in for the client framework's role of the logged-in account: the stand-in logs in as a
// system administrator who may see every entity type and edit its templates.
package com.hp.ifc.rep;

import com.hp.ifc.rep.templates.AppTemplates;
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

	/** The stand-in's account is also the auditor. */
	public boolean isAuditor() {
		return true;
	}

	public boolean modifyTemplateAllowed(AppEntityInfo entity) {
		return true;
	}

	/**
	 * The template that the role presets new records of the type from: the first template of the
	 * type (81692) marked as the default (990000260), or null.
	 */
	public AppOID getDefaultTemplate(AppEntityInfo entityInfo) {
		for (AppOID id : AppStore.get().ids(new AppOID(AppTemplates.TEMPLATE), AppTemplates.TARGET_ENTITY, entityInfo.getID())) {
			if (Boolean.TRUE.equals(AppStore.get().values(id).get(AppTemplates.DEFAULT))) {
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
