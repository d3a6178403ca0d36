// Stand-in for the client framework's entity home: finds and opens the records of one type
// (and its sub types) in the stand-in store.
package com.hp.ifc.wf;

import java.util.ArrayList;
import java.util.List;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;

public class AppEntityHome {

	private final AppEntityInfo info;

	AppEntityHome(AppEntityInfo info) {
		this.info = info;
	}

	public IAppEntitySet find(AppAttributeSelection selection, AppWhere where) {
		List<AppOID> ids = new ArrayList<>();
		for (AppOID id : AppStore.get().ids(info.getID())) {
			if (where == null || where.matches(id, AppStore.get().values(id))) {
				ids.add(id);
			}
		}
		return new AppEntitySet(() -> ids, null, info);
	}

	public boolean viewAllowed() {
		return true;
	}

	public boolean insertAllowed() {
		return !info.isAbstract();
	}

	public boolean createTemplatesAllowed() {
		return !info.isAbstract();
	}

	/** Null when the store holds no such record of this type. */
	public IAppEntity open(AppOID id, AppAttributeSelection selection) {
		AppEntityInfo type = AppStore.get().typeOf(id);
		return type != null && type.isA(info.getID()) ? AppStore.get().open(id) : null;
	}
}
