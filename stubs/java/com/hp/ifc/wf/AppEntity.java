// Stand-in for the client framework's plain record: a view on one record of the stand-in store.
// Edits are kept apart until saveEdit writes them to the store. Edits nest: beginEdit opens one,
// transferChanges hands the latest to the one below, cancelEdit drops it. Records referenced
// through getValue are kept, and saveEdit saves their edits with this record's.
package com.hp.ifc.wf;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.hp.ifc.rep.AppEntityInfo;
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

	void bind(AppStore store, AppEntityInfo info, AppOID id) {
		this.store = store;
		this.info = info;
		this.id = id;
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

	/** Records opened through a home sit in no set of a parent record. */
	public Object getParent() {
		return null;
	}

	private Object currentValue(long attribute) {
		for (Map<Long, Object> edit : edits) {
			if (edit.containsKey(attribute)) {
				return edit.get(attribute);
			}
		}
		return getOriginalValue(attribute);
	}

	public Object getValue(long attribute) {
		if ("set".equals(store.getAttributeType(attribute))) {
			return store.members(this, attribute);
		}
		Object value = currentValue(attribute);
		if (value instanceof AppOID && "sub".equals(store.getAttributeType(attribute))) {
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

	public String getValueAsString(AppOID attribute) {
		Object value = getValue(attribute);
		return value == null ? null : store.format(attribute.longValue(), value);
	}

	/** The value in the store, before any edit. */
	public Object getOriginalValue(long attribute) {
		Map<Long, Object> values = store.values(id);
		return values == null ? null : values.get(attribute);
	}

	public AppOID getSubOID(long attribute) {
		Object value = currentValue(attribute);
		return value instanceof AppOID ? (AppOID) value : null;
	}

	public boolean getValueAsBoolean(long attribute) {
		return Boolean.TRUE.equals(getValue(attribute));
	}

	public void setValue(long attribute, Object value) {
		if (edits.isEmpty()) {
			beginEdit();
		}
		edits.peek().put(attribute, value instanceof IAppEntity ? ((IAppEntity) value).getID() : value);
		fire(1, new AppOID[] { new AppOID(attribute) });
	}

	public void setValue(long attribute, Object value, boolean validate) {
		setValue(attribute, value);
	}

	public void beginEdit(boolean lock) {
		edits.push(new HashMap<>());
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

	/** Drops the latest edit; the listeners reload the values. */
	public void cancelEdit() {
		if (!edits.isEmpty()) {
			edits.pop();
			fire(2, null);
		}
	}

	public void saveEdit() {
		Map<Long, Object> values = store.values(id);
		for (Iterator<Map<Long, Object>> i = edits.descendingIterator(); values != null && i.hasNext();) {
			values.putAll(i.next());
		}
		edits.clear();
		for (IAppEntity reference : references.values()) {
			if (reference != null) {
				reference.saveEdit();
			}
		}
	}

	public void destroy(boolean force) {
		store.remove(id);
	}

	public AppEntityHome getHome() {
		return new AppEntityHome(info);
	}

	public boolean isNew() {
		return store.values(id) == null;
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

	private void fire(int reason, AppOID[] attributes) {
		AppEntityEvent event = new AppEntityEvent(reason, attributes);
		for (IAppEntityListener listener : new ArrayList<>(listeners)) {
			listener.entityEvent(this, event);
		}
	}
}
