// Stand-in for the client framework's object model: the entity types of the stand-in store.
package com.hp.ifc.rep;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppStore;

public class AppObjectModel {

	public static AppEntityInfo getEntityInfo(AppOID id) {
		return id == null ? null : AppStore.get().getEntityInfo(id.longValue());
	}

	public static AppEntityInfo[] getAllEntities() {
		return AppStore.get().getAllEntities();
	}
}
