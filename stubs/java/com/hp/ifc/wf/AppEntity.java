// Stand-in for the client framework's plain record: a view on one record of the stand-in store.
// Edits are kept apart until saveEdit writes them to the store. Edits nest: beginEdit opens one,
// transferChanges hands the latest to the one below, cancelEdit drops it. Records referenced
// through getValue or setValue are kept, and saveEdit saves their edits with this record's; so are
// the records of its sets that were opened or added, and the ones removed from its sets are deleted
// then. A new record is not in the store until saved. A set attribute counts as loaded once its set
// was read, as a field that shows it does. Attributes can be locked in the forms that show the record.
// A record may carry a state for the server, which its save hands over (AppStore notes the records
// such a job puts in the store).
package com.hp.ifc.wf;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;

public class AppEntity implements IAppEntity {

	private AppStore store;
	private AppEntityInfo info;
	private AppOID id;
	/** The open edits, the latest first. */
	private final Deque<Map<Long, Object>> edits = new ArrayDeque<>();
	private final Map<Long, IAppEntity> references = new HashMap<>();
	private final List<IAppEntityListener> listeners = new ArrayList<>();
	/** The values of a new record, until saveEdit puts them in the store. */
	private Map<Long, Object> fresh;
	/** The records of this record's sets that were opened or added since it was saved, by ID. */
	private final Map<AppOID, AppEntity> members = new LinkedHashMap<>();
	/** Set attribute -> the IDs of the records added to the set; the IDs of those removed from sets. */
	private final Map<Long, List<AppOID>> addedMembers = new HashMap<>();
	private final List<AppOID> removedMembers = new ArrayList<>();
	/** The set attributes whose sets were read. */
	private final Set<Long> loadedSets = new HashSet<>();
	/** A data window's or a list's record has only the sets it reads; any other record has all its sets. */
	private boolean inWindow;
	/** The attributes that open forms show locked: disabled, or read-only. */
	private final Set<Long> disabled = new HashSet<>(), readOnly = new HashSet<>();
	private Object[] state;
	/** The set the record was last opened from (AppEntitySet.open), or null. */
	IAppEntitySet set;

	void bind(AppStore store, AppEntityInfo info, AppOID id) {
		this.store = store;
		this.info = info;
		this.id = id;
	}

	void bindNew(AppStore store, AppEntityInfo info, AppOID id) {
		bind(store, info, id);
		fresh = new LinkedHashMap<>();
	}

	/** True until the record is in the store. */
	public boolean isNew() {
		return store.values(id) == null;
	}

	public AppOID getID() {
		return id;
	}

	public AppEntityInfo getEntityInfo() {
		return info;
	}

	/** The entity type's OID. */
	public AppOID getEntity() {
		return info.getID();
	}

	public AppSession getSession() {
		return store.session;
	}

	/** The set the record was last opened from; null for one opened through a home. */
	public Object getParent() {
		return set;
	}

	private Object currentValue(long attribute) {
		for (Map<Long, Object> edit : edits) {
			if (edit.containsKey(attribute)) {
				return edit.get(attribute);
			}
		}
		return getOriginalValue(attribute);
	}

	/**
	 * A set attribute gives its set, a reference the record it refers to. A new record gets a new
	 * record for an aggregate (agg) the first time it is read: the part it owns.
	 */
	public Object getValue(long attribute) {
		String type = store.getAttributeType(attribute);
		if ("set".equals(type)) {
			loadedSets.add(attribute);
			return store.members(this, attribute);
		}
		Object value = currentValue(attribute);
		if (value == null && "agg".equals(type) && fresh != null && isNew()) {
			AppEntity part = store.create(store.getAttributeTarget(attribute));
			fresh.put(attribute, part.getID());
			references.put(attribute, part);
			return part;
		}
		if (value instanceof AppOID && ("sub".equals(type) || "agg".equals(type))) {
			IAppEntity reference = references.get(attribute);
			if (reference == null || !reference.getID().equals(value)) {
				reference = store.open((AppOID) value);
				references.put(attribute, reference);
			}
			return reference;
		}
		return value;
	}

	public Object getValue(AppOID attribute) {
		return getValue(attribute.longValue());
	}

	public String getValueAsString(long attribute) {
		return getValueAsString(new AppOID(attribute));
	}

	public String getValueAsString(AppOID attribute) {
		Object value = getValue(attribute);
		return value == null ? null : store.format(attribute.longValue(), value);
	}

	public IAppEntity getValueAsEntity(long attribute) {
		return (IAppEntity) getValue(attribute);
	}

	/** The value in the store, before any edit. */
	public Object getOriginalValue(long attribute) {
		Map<Long, Object> values = isNew() ? fresh : store.values(id);
		return values == null ? null : values.get(attribute);
	}

	public AppOID getSubOID(long attribute) {
		Object value = currentValue(attribute);
		return value instanceof AppOID ? (AppOID) value : null;
	}

	public boolean getValueAsBoolean(long attribute) {
		return Boolean.TRUE.equals(getValue(attribute));
	}

	/** The stand-in's own: the record is a data window's or a list's, which loads only the sets it shows. */
	public void openInWindow() {
		inWindow = true;
	}

	/** The set of a set attribute, else null. */
	public IAppEntitySet getValueAsSet(long attribute) {
		return "set".equals(store.getAttributeType(attribute)) && (!inWindow || loadedSets.contains(attribute))
				? (IAppEntitySet) getValue(attribute) : null;
	}

	/** A text longer than the attribute's maximum length is refused. */
	public void setValue(long attribute, Object value) {
		if (value instanceof String && ((String) value).length() > store.getMaxLength(attribute)) {
			throw new AppException(store.getAttributeName(attribute) + ": the text is longer than " + store.getMaxLength(attribute),
					new AppOID[] { new AppOID(attribute) });
		}
		standardSetValue(attribute, value);
	}

	/** Sets the value as it is: a subclass's checks in setValue are passed by. */
	public void standardSetValue(long attribute, Object value) {
		if (edits.isEmpty()) {
			beginEdit();
		}
		if (value instanceof IAppEntity) {
			references.put(attribute, (IAppEntity) value);
		}
		edits.peek().put(attribute, value instanceof IAppEntity ? ((IAppEntity) value).getID() : value);
		fire(1, new AppOID[] { new AppOID(attribute) });
	}

	public void setValue(long attribute, Object value, boolean validate) {
		setValue(attribute, value);
	}

	/** Sets the value as setValue does: the stand-in runs no rules on a value. */
	public void standardSetValue(AppOID attribute, Object value, boolean validate) {
		setValue(attribute.longValue(), value);
	}

	/**
	 * Copies the source's values of the attributes that the records of both types hold, a reference
	 * as the OID it refers to; sets and aggregates stay each record's own, and the functional ID is the
	 * store's next one.
	 */
	public void copyAttributeValues(IAppEntity source) {
		List<Long> own = store.attributesOf(getEntity());
		for (Long attribute : store.attributesOf(source.getEntity())) {
			String type = store.getAttributeType(attribute);
			if (own.contains(attribute) && !"set".equals(type) && !"agg".equals(type)) {
				Object value = "sub".equals(type) ? source.getSubOID(attribute) : source.getValue(attribute);
				value = new AppOID(attribute).equals(info.getFunctionalIdAttributeID()) ? store.nextFunctionalID(info) : value;
				if (value != null) {
					setValue(attribute, value);
				}
			}
		}
	}

	public void setEnabled(AppOID attribute, boolean enabled) {
		lock(disabled, attribute, !enabled);
	}

	public void setReadOnly(AppOID attribute, boolean readOnly) {
		lock(this.readOnly, attribute, readOnly);
	}

	private void lock(Set<Long> locks, AppOID attribute, boolean locked) {
		if (locked) {
			locks.add(attribute.longValue());
		} else {
			locks.remove(attribute.longValue());
		}
		fire(1, new AppOID[] { attribute });
	}

	/** The stand-in's own: false while the attribute is disabled or read-only. */
	public boolean isEnabled(AppOID attribute) {
		return !disabled.contains(attribute.longValue()) && !readOnly.contains(attribute.longValue());
	}

	public void beginEdit(boolean lock) {
		edits.push(new LinkedHashMap<>());
	}

	public void beginEdit() {
		beginEdit(false);
	}

	public void transferChanges() {
		if (edits.size() > 1) {
			Map<Long, Object> latest = edits.pop();
			edits.peek().putAll(latest);
		}
	}

	public void transferWithoutValidation() {
		transferChanges();
	}

	/** Drops the latest edit, and with the last one the changes to the sets; the listeners reload (4). */
	public void cancelEdit() {
		if (!edits.isEmpty()) {
			edits.pop();
			if (edits.isEmpty()) {
				members.clear();
				addedMembers.clear();
				removedMembers.clear();
			}
			fire(4, null);
		}
	}

	/**
	 * True while the record holds changes that are not saved: an open edit holds a value other than
	 * the stored one, a record of its sets is changed, records left or joined its sets, or it is new.
	 */
	public boolean isChanged() {
		for (Map<Long, Object> edit : edits) {
			for (Map.Entry<Long, Object> e : edit.entrySet()) {
				if (!Objects.equals(e.getValue(), getOriginalValue(e.getKey()))) {
					return true;
				}
			}
		}
		for (AppEntity member : members.values()) {
			if (member.isChanged()) {
				return true;
			}
		}
		return isNew() || !removedMembers.isEmpty() || !addedMembers.isEmpty();
	}

	/** 0 for a new record, which is not in the store yet; 1 for a stored one. */
	public int getEntityState() {
		return isNew() ? 0 : 1;
	}

	/** The state that the next save hands to the server with the record. */
	public void setState(Object[] state) {
		this.state = state;
	}

	public Object[] getState() {
		return state;
	}

	/**
	 * Writes the edits to the store, then tells the listeners that the record was saved (2); while
	 * AppAudit.setting is set, the changed attributes are audited.
	 */
	public void saveEdit() {
		if (state != null) {
			store.startJob();
			state = null;
		}
		if (isNew() && fresh != null) {
			store.put(id, info, fresh);
		}
		Map<Long, Object> values = store.values(id);
		Set<Long> changed = new LinkedHashSet<>();
		for (Iterator<Map<Long, Object>> i = edits.descendingIterator(); values != null && i.hasNext();) {
			for (Map.Entry<Long, Object> edit : i.next().entrySet()) {
				if (!Objects.equals(values.put(edit.getKey(), edit.getValue()), edit.getValue())) {
					changed.add(edit.getKey());
				}
			}
		}
		edits.clear();
		AppAudit.auditSave(this, changed);
		for (IAppEntity reference : references.values()) {
			if (reference != null) {
				reference.saveEdit();
			}
		}
		for (AppEntity member : members.values()) {
			member.saveEdit();
		}
		for (AppOID member : removedMembers) {
			store.remove(member);
		}
		members.clear();
		addedMembers.clear();
		removedMembers.clear();
		fire(2, null);
	}

	/** The record of the set attribute's set, opened once and kept until this record is saved. */
	AppEntity member(long attribute, AppOID member) {
		return members.computeIfAbsent(member, m -> watch(attribute, store.open(m)));
	}

	/** A new record in the set attribute's set, referring back to this one. */
	IAppEntity addMember(long attribute) {
		AppEntity member = store.create(store.getAttributeTarget(attribute));
		member.fresh.put(store.backReference(attribute), id);
		return addMember(attribute, member);
	}

	/** The record joins the set attribute's set; it is saved with this record. */
	IAppEntity addMember(long attribute, AppEntity member) {
		members.put(member.getID(), watch(attribute, member));
		addedMembers.computeIfAbsent(attribute, a -> new ArrayList<>()).add(member.getID());
		fire(1, new AppOID[] { new AppOID(attribute) });
		return member;
	}

	/** A change of a record of the set is a change of the set attribute. */
	private AppEntity watch(long attribute, AppEntity member) {
		AppOID[] changed = { new AppOID(attribute) };
		member.addEntityListener((entity, event) -> fire(1, changed));
		return member;
	}

	void removeMember(long attribute, AppOID member) {
		if (!addedMembers.getOrDefault(attribute, new ArrayList<>()).remove(member)) {
			removedMembers.add(member);
		}
		members.remove(member);
		fire(1, new AppOID[] { new AppOID(attribute) });
	}

	List<AppOID> addedMembers(long attribute) {
		return addedMembers.getOrDefault(attribute, List.of());
	}

	List<AppOID> removedMembers() {
		return removedMembers;
	}

	/** Shows the record's values again, as they are now in the store and the edits (4). */
	public void refreshEdit() {
		fire(4, null);
	}

	public void destroy(boolean force) {
		store.remove(id);
	}

	public AppEntityHome getHome() {
		return new AppEntityHome(info);
	}

	public AppAttributeSelection getSelection() {
		AppAttributeSelection selection = new AppAttributeSelection();
		for (Long attribute : store.getAttributes()) {
			selection.putValue(attribute);
		}
		return selection;
	}

	public AppEntityProperties getProperties() {
		return new AppEntityProperties(store.values(id) != null);
	}

	public IAppEntitySet getDependencies() {
		return new AppEntitySet(store.referencing(id));
	}

	public void addEntityListener(IAppEntityListener listener) {
		listeners.add(listener);
	}

	public void removeEntityListener(IAppEntityListener listener) {
		listeners.remove(listener);
	}

	/** Tells this record's listeners of the event, as one of the source record. */
	public void notifyListeners(IAppEntity source, AppEntityEvent event) {
		for (IAppEntityListener listener : new ArrayList<>(listeners)) {
			listener.entityEvent(source, event);
		}
	}

	private void fire(int reason, AppOID[] attributes) {
		fireEntityEvent(reason, attributes, null);
	}

	/** The stand-in's own: tells the record's listeners, such as its data window, of an event. */
	protected void fireEntityEvent(int reason, AppOID[] attributes, Object argument) {
		notifyListeners(this, new AppEntityEvent(reason, attributes, argument));
	}
}
