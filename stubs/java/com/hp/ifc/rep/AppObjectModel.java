// Stand-in for the client framework's object model: the entity types of the stand-in store.
package com.hp.ifc.rep;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppStore;

public class AppObjectModel {

	public static AppEntityInfo getEntityInfo(AppOID id) {
		return id == null ? null : AppStore.get().getEntityInfo(id.longValue());
	}

	public static AppEntityInfo getEntityInfo(long id) {
		return AppStore.get().getEntityInfo(id);
	}

	public static AppAttributeInfo getAttributeInfo(AppOID id) {
		return id == null ? null : getAttributeInfo(id.longValue());
	}

	/** Null for an attribute that model.txt does not hold. */
	public static AppAttributeInfo getAttributeInfo(long id) {
		AppStore store = AppStore.get();
		return store.getAttributeType(id) == null ? null : new AppAttributeInfo(new AppOID(id), store.getAttributeName(id));
	}

	public static AppEntityInfo[] getAllEntities() {
		return AppStore.get().getAllEntities();
	}
}
