// Stand-in for the client framework's entity home: finds and opens the records of one type
// (and its sub types) in the stand-in store.
package com.hp.ifc.wf;

import java.util.ArrayList;
import java.util.List;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;

public class AppEntityHome {

	private final AppEntityInfo info;

	AppEntityHome(AppEntityInfo info) {
		this.info = info;
	}

	/** The records that match the where, found anew each time the set is read. */
	public IAppEntitySet find(AppAttributeSelection selection, AppWhere where) {
		return new AppEntitySet(() -> ids(where), null, info, 0, selection);
	}

	/** The records that match the where, one row a record, with a column for each of the selection's paths. */
	public AppRecordset load(AppAttributeSelection selection, AppWhere where) {
		return AppStore.get().recordset(ids(where), selection);
	}

	private List<AppOID> ids(AppWhere where) {
		List<AppOID> ids = new ArrayList<>();
		for (AppOID id : AppStore.get().ids(info.getID())) {
			if (where == null || where.matches(id)) {
				ids.add(id);
			}
		}
		return ids;
	}

	/** A new record of the type, not in the store until saved; the stand-in presets no template's values. */
	public IAppEntity openNew(AppOID template, AppAttributeSelection selection) {
		return AppStore.get().create(info);
	}

	/** The stand-in finds the records at once and locks none. */
	public IAppEntitySet find(AppAttributeSelection selection, AppWhere where, boolean lock, boolean async) {
		return find(selection, where);
	}

	/** A new record of the type, which its saveEdit puts in the store. */
	public IAppEntity openNew(AppAttributeSelection selection) {
		return AppStore.get().create(info);
	}

	public Long getNewFunctionalID() {
		return AppStore.get().nextFunctionalID(info);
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

	public IAppEntity open(AppOID id, AppAttributeSelection selection, boolean lock) {
		return open(id, selection);
	}

	/** Null when the store holds no such record of this type. */
	public IAppEntity open(AppOID id, AppAttributeSelection selection) {
		AppEntityInfo type = AppStore.get().typeOf(id);
		return type != null && type.isA(info.getID()) ? AppStore.get().open(id) : null;
	}
}
