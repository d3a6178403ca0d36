// Stand-in for the client framework's result set: a list of record IDs in the stand-in store. The
// set of a record's set attribute also holds the records added to it and drops the ones removed
// from it until the record is saved.
package com.hp.ifc.wf;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.recordset.AppRecordset;

public class AppEntitySet implements IAppEntitySet {

	/** The IDs, looked up again each time for the set of a record's set attribute. */
	private final Supplier<List<AppOID>> ids;
	private final IAppEntity parent;
	private final AppEntityInfo entityInfo;
	/** The parent's set attribute, or 0 for a found set. */
	private final long attribute;
	private final AppAttributeSelection selection;
	private final List<AppOID> added = new ArrayList<>();
	private final List<AppOID> removed = new ArrayList<>();
	private final List<IAppEntitySetListener> listeners = new ArrayList<>();

	AppEntitySet(List<AppOID> ids) {
		this(() -> ids, null, null, 0, null);
	}

	AppEntitySet(Supplier<List<AppOID>> ids, IAppEntity parent, AppEntityInfo entityInfo, long attribute,
			AppAttributeSelection selection) {
		this.ids = ids;
		this.parent = parent;
		this.entityInfo = entityInfo;
		this.attribute = attribute;
		this.selection = selection != null ? selection : new AppAttributeSelection();
	}

	public AppEntityInfo getEntityInfo() {
		return entityInfo;
	}

	private List<AppOID> current() {
		return merge(ids.get(), removed, added);
	}

	/** The IDs less the removed ones, with the added ones that they lack. */
	static List<AppOID> merge(List<AppOID> ids, List<AppOID> removed, List<AppOID> added) {
		List<AppOID> merged = new ArrayList<>(ids);
		merged.removeAll(removed);
		for (AppOID id : added) {
			if (!merged.contains(id)) {
				merged.add(id);
			}
		}
		return merged;
	}

	public AppOID[] getIdList() {
		return current().toArray(new AppOID[0]);
	}

	/** A record of a parent's set is opened once: the parent keeps it, with its changes, until saved. The record knows the set. */
	public IAppEntity open(AppOID id, AppAttributeSelection selection) {
		if (!current().contains(id)) {
			return null;
		}
		AppEntity record = parent != null ? ((AppEntity) parent).member(attribute, id) : AppStore.get().open(id);
		if (record != null) {
			record.set = this;
		}
		return record;
	}

	public IAppEntity open(AppOID id) {
		return open(id, selection);
	}

	public IAppEntity open(AppOID id, boolean lock) {
		return open(id, selection);
	}

	/** The value as the record of the set holds it, with its changes; null for a record not in the set. */
	public Object getAttributeValue(AppOID id, long attribute) {
		IAppEntity record = open(id);
		return record == null ? null : record.getValue(attribute);
	}

	public IAppEntity open(AppOID id, AppAttributeSelection selection, boolean lock) {
		return open(id, selection);
	}

	/** A new record in the parent's set, which refers back to the parent. */
	public IAppEntity addNew(AppAttributeSelection selection) {
		return ((AppEntity) parent).addMember(attribute);
	}

	public IAppEntity addNew(AppOID template, AppAttributeSelection selection) {
		return addNew(selection);
	}

	public boolean containsOID(AppOID id) {
		return current().contains(id);
	}

	public void addEntity(IAppEntity entity) {
		if (parent != null) {
			((AppEntity) parent).addMember(attribute, (AppEntity) entity);
		} else {
			add(entity.getID());
		}
	}

	/** Takes the record out of the parent's set; saving the parent deletes it. */
	public void delete(AppOID id) {
		((AppEntity) parent).removeMember(attribute, id);
	}

	/** The ID of the first record whose attribute holds the value (a reference: the record's ID), or null. */
	public AppOID getRecordID(AppOID attribute, AppOID value) {
		for (AppOID id : getIdList()) {
			Object held = open(id).getValue(attribute);
			if (value.equals(held instanceof IAppEntity ? ((IAppEntity) held).getID() : held)) {
				return id;
			}
		}
		return null;
	}

	/** The records added to the parent's set since it was saved; null for none. */
	public AppOID[] getNewRecords() {
		List<AppOID> added = parent == null ? List.of() : ((AppEntity) parent).addedMembers(attribute);
		return added.isEmpty() ? null : added.toArray(new AppOID[0]);
	}

	/** The selection the set was found or opened with. */
	public AppAttributeSelection getAttributeSelection() {
		return selection;
	}

	/** The stand-in's account may change and delete each record of the set. */
	public AppEntityProperties getProperties(AppOID id) {
		return new AppEntityProperties(current().contains(id));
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

	/** Takes the record out of the set: saving the parent deletes it, or saveChanges for a found set. */
	public void remove(AppOID id) {
		if (parent != null) {
			delete(id);
		}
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
		List<Object[]> rows = new ArrayList<>();
		for (AppOID id : current()) {
			rows.add(new Object[] { AppStore.get().typeOf(id).getName(), id });
		}
		return new AppRecordset(new String[] { "Entity", "ID" }, rows);
	}
}
