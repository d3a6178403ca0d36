// Stand-in for the client framework's result set: a list of record IDs in the stand-in store.
package com.hp.ifc.wf;

import java.util.ArrayList;
import java.util.List;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;

class AppEntitySet implements IAppEntitySet {

	private final List<AppOID> ids;

	AppEntitySet(List<AppOID> ids) {
		this.ids = ids;
	}

	public AppOID[] getIdList() {
		return ids.toArray(new AppOID[0]);
	}

	public IAppEntity open(AppOID id, AppAttributeSelection selection) {
		return ids.contains(id) ? AppStore.get().open(id) : null;
	}

	public IAppEntity getParent() {
		return null;
	}

	public AppRecordset getRecordset() {
		List<AppField[]> rows = new ArrayList<>();
		for (AppOID id : ids) {
			rows.add(new AppField[] { new AppField("Entity", AppStore.get().typeOf(id).getName()), new AppField("ID", id) });
		}
		return new AppRecordset(rows);
	}
}
