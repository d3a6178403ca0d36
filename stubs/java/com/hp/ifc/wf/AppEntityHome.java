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

	public IAppEntitySet find(AppAttributeSelection selection, AppWhere where) {
		List<AppOID> ids = new ArrayList<>();
		for (AppOID id : AppStore.get().ids(info.getID())) {
			if (where == null || where.matches(id)) {
				ids.add(id);
			}
		}
		return new AppEntitySet(() -> ids, null, info, 0, selection);
	}

	/** The rows of the records that match, one field a path of the selection, in its order. */
	public AppRecordset load(AppAttributeSelection selection, AppWhere where) {
		List<AppField[]> rows = new ArrayList<>();
		for (AppOID id : find(selection, where).getIdList()) {
			List<AppField> fields = new ArrayList<>();
			for (long[] path : selection.getPaths()) {
				List<Object> values = AppStore.get().valuesAlong(id, path);
				fields.add(new AppField(AppStore.get().getAttributeName(path[path.length - 1]), values.isEmpty() ? null : values.get(0)));
			}
			rows.add(fields.toArray(new AppField[0]));
		}
		return new AppRecordset(rows);
	}

	/** A new record of the type, not in the store until saved; the stand-in presets no template's values. */
	public IAppEntity openNew(AppOID template, AppAttributeSelection selection) {
		return AppStore.get().create(info);
	}

	/** The stand-in finds the records at once and locks none. */
	public IAppEntitySet find(AppAttributeSelection selection, AppWhere where, boolean lock, boolean async) {
		return find(selection, where);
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
