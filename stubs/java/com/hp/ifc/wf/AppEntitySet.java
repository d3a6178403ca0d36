// Stand-in for the client framework's result set: a list of record IDs in the stand-in store.
package com.hp.ifc.wf;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;

class AppEntitySet implements IAppEntitySet {

	/** The IDs, looked up again each time for the set of a record's set attribute. */
	private final Supplier<List<AppOID>> ids;
	private final IAppEntity parent;
	private final AppEntityInfo entityInfo;

	AppEntitySet(List<AppOID> ids) {
		this(() -> ids, null, null);
	}

	AppEntitySet(Supplier<List<AppOID>> ids, IAppEntity parent, AppEntityInfo entityInfo) {
		this.ids = ids;
		this.parent = parent;
		this.entityInfo = entityInfo;
	}

	public AppEntityInfo getEntityInfo() {
		return entityInfo;
	}

	public AppOID[] getIdList() {
		return ids.get().toArray(new AppOID[0]);
	}

	public IAppEntity open(AppOID id, AppAttributeSelection selection) {
		return ids.get().contains(id) ? AppStore.get().open(id) : null;
	}

	/** The record whose set attribute this is, or null for a found set. */
	public IAppEntity getParent() {
		return parent;
	}

	public AppRecordset getRecordset() {
		List<AppField[]> rows = new ArrayList<>();
		for (AppOID id : ids.get()) {
			rows.add(new AppField[] { new AppField("Entity", AppStore.get().typeOf(id).getName()), new AppField("ID", id) });
		}
		return new AppRecordset(rows);
	}
}
