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
	private final List<AppOID> added = new ArrayList<>();
	private final List<AppOID> removed = new ArrayList<>();
	private final List<IAppEntitySetListener> listeners = new ArrayList<>();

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

	private List<AppOID> current() {
		List<AppOID> current = new ArrayList<>(ids.get());
		current.removeAll(removed);
		for (AppOID id : added) {
			if (!current.contains(id)) {
				current.add(id);
			}
		}
		return current;
	}

	public AppOID[] getIdList() {
		return current().toArray(new AppOID[0]);
	}

	public IAppEntity open(AppOID id, AppAttributeSelection selection) {
		return current().contains(id) ? AppStore.get().open(id) : null;
	}

	public boolean isChanged() {
		return !removed.isEmpty();
	}

	public void saveChanges() {
		for (AppOID id : removed) {
			IAppEntity record = AppStore.get().open(id);
			if (record != null) {
				record.destroy(false);
			}
		}
		removed.clear();
	}

	public void addEntitySetListener(IAppEntitySetListener listener) {
		listeners.add(listener);
	}

	public void add(AppOID id) {
		added.add(id);
		fire(1, id);
	}

	public void remove(AppOID id) {
		added.remove(id);
		removed.add(id);
		fire(3, id);
	}

	private void fire(int reason, AppOID id) {
		for (IAppEntitySetListener listener : new ArrayList<>(listeners)) {
			listener.entitySetEvent(this, reason, id);
		}
	}

	/** The record whose set attribute this is, or null for a found set. */
	public IAppEntity getParent() {
		return parent;
	}

	public AppRecordset getRecordset() {
		List<AppField[]> rows = new ArrayList<>();
		for (AppOID id : current()) {
			rows.add(new AppField[] { new AppField("Entity", AppStore.get().typeOf(id).getName()), new AppField("ID", id) });
		}
		return new AppRecordset(rows);
	}
}
