// Stand-in for the client framework's data binder: binds data fields to the attributes of one
// record. It shows the record's values in the fields, again whenever the record changes, and
// writes a field's value to the record. A data window's binder passes a value that the record
// refuses to the window as the record's event 13 with the error, and starts the window's UI rules
// on the attribute of a value written.
package com.hp.ifc.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.hp.ifc.ev.uir.AppUIRuleManager;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.fld.AppAbstractDataField;
import com.hp.ifc.wf.AppEntity;
import com.hp.ifc.wf.AppEntityEvent;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntityListener;

public class AppDataBinder implements IAppEntityListener {

	private final Map<AppAbstractDataField, AppOID> bindings = new LinkedHashMap<>();
	private IAppEntity entity;
	private boolean readonly;
	/** The field whose value is being written, which needs no showing again. */
	private IAppDataField writing;
	/** The data window whose fields are bound, or null. */
	private final IAppDataWindow window;

	public AppDataBinder() {
		this(null);
	}

	/** The stand-in's own: the binder of the window's fields. */
	AppDataBinder(IAppDataWindow window) {
		this.window = window;
	}

	public IAppEntity getEntity() {
		return entity;
	}

	public void setEntity(IAppEntity entity, boolean readonly) {
		if (this.entity != null) {
			this.entity.removeEntityListener(this);
		}
		this.entity = entity;
		this.readonly = readonly;
		if (entity != null) {
			entity.addEntityListener(this);
		}
		for (AppAbstractDataField field : bindings.keySet()) {
			show(field);
		}
	}

	public void setFieldsReadonly(boolean readonly) {
		for (AppAbstractDataField field : bindings.keySet()) {
			field.setReadonly(readonly);
		}
	}

	public void addBinding(AppOID attribute, IAppDataField field) {
		AppAbstractDataField f = (AppAbstractDataField) field;
		bindings.put(f, attribute);
		f.setDataBinder(this);
		show(f);
	}

	public void removeBinding(AppOID attribute, IAppDataField field) {
		if (attribute.equals(bindings.get(field))) {
			bindings.remove(field);
			((AppAbstractDataField) field).setDataBinder(null);
		}
	}

	public void clear() {
		for (AppAbstractDataField field : bindings.keySet()) {
			field.setDataBinder(null);
		}
		bindings.clear();
	}

	/** Lets go of the fields and stops listening to the record. */
	public void dispose() {
		if (entity != null) {
			entity.removeEntityListener(this);
		}
		clear();
	}

	/** The stand-in's own: the fields bound to the attribute, or all fields for null. */
	public List<AppAbstractDataField> getFields(AppOID attribute) {
		List<AppAbstractDataField> fields = new ArrayList<>();
		for (Map.Entry<AppAbstractDataField, AppOID> e : bindings.entrySet()) {
			if (attribute == null || attribute.equals(e.getValue())) {
				fields.add(e.getKey());
			}
		}
		return fields;
	}

	/** The stand-in's own: writes a field's value to its attribute of the record. */
	public void write(IAppDataField field, Object value) {
		AppOID attribute = bindings.get(field);
		if (entity != null && attribute != null) {
			writing = field;
			try {
				entity.setValue(attribute.longValue(), value);
			} catch (AppException e) {
				if (window == null) {
					throw e;
				}
				writing = null;
				((AppEntity) entity).notifyListeners(entity, new AppEntityEvent(13, attribute, e));
				return;
			} finally {
				writing = null;
			}
			if (window != null) {
				AppUIRuleManager.run(window, attribute);
			}
		}
	}

	public void entityEvent(IAppEntity entity, AppEntityEvent event) {
		for (Map.Entry<AppAbstractDataField, AppOID> e : new ArrayList<>(bindings.entrySet())) {
			if (e.getKey() != writing && (event.reason != 1 || Arrays.asList(event.attribute).contains(e.getValue()))) {
				show(e.getKey());
			}
		}
	}

	private void show(AppAbstractDataField field) {
		if (entity != null && !field.isDisposed()) {
			field.setReadonly(readonly || (entity instanceof AppEntity && !((AppEntity) entity).isEnabled(bindings.get(field))));
			field.format(entity.getValue(bindings.get(field).longValue()));
		}
	}
}
