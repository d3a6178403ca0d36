// Stand-in for the client framework's plain record: a view on one record of the stand-in store.
// Edits are kept apart until saveEdit writes them to the store.
package com.hp.ifc.wf;

import java.util.HashMap;
import java.util.Map;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;

public class AppEntity implements IAppEntity {

	private AppStore store;
	private AppEntityInfo info;
	private AppOID id;
	private Map<Long, Object> edit;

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

	public Object getValue(long attribute) {
		Object value;
		if (edit != null && edit.containsKey(attribute)) {
			value = edit.get(attribute);
		} else {
			Map<Long, Object> values = store.values(id);
			value = values == null ? null : values.get(attribute);
		}
		if (value instanceof AppOID && "sub".equals(store.getAttributeType(attribute))) {
			return store.open((AppOID) value);
		}
		return value;
	}

	public boolean getValueAsBoolean(long attribute) {
		return Boolean.TRUE.equals(getValue(attribute));
	}

	public void setValue(long attribute, Object value) {
		if (edit == null) {
			edit = new HashMap<>();
		}
		edit.put(attribute, value instanceof IAppEntity ? ((IAppEntity) value).getID() : value);
	}

	public void beginEdit(boolean lock) {
		edit = new HashMap<>();
	}

	public void transferChanges() {
	}

	public void saveEdit() {
		Map<Long, Object> values = store.values(id);
		if (values != null && edit != null) {
			values.putAll(edit);
		}
		edit = null;
	}

	public void destroy(boolean force) {
		store.remove(id);
	}

	public IAppEntitySet getDependencies() {
		return new AppEntitySet(store.referencing(id));
	}
}
