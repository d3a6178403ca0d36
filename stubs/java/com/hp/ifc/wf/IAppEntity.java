// Stand-in for the client framework's record interface.
package com.hp.ifc.wf;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;

public interface IAppEntity {

	AppOID getID();

	AppEntityInfo getEntityInfo();

	AppOID getEntity();

	AppSession getSession();

	/** True for a record that is not saved yet. */
	boolean isNew();

	Object getParent();

	Object getValue(long attribute);

	Object getValue(AppOID attribute);

	/** The value as text, as the stand-in store writes it; null for no value. */
	String getValueAsString(AppOID attribute);

	String getValueAsString(long attribute);

	/** The record that the reference attribute refers to, or null. */
	IAppEntity getValueAsEntity(long attribute);

	/** The set of the set attribute once the record has loaded it, else null. */
	IAppEntitySet getValueAsSet(long attribute);

	Object getOriginalValue(long attribute);

	AppOID getSubOID(long attribute);

	boolean getValueAsBoolean(long attribute);

	void setValue(long attribute, Object value);

	void setValue(long attribute, Object value, boolean validate);

	/** Presets the values of the attributes that the source's type shares with this record's. */
	void copyAttributeValues(IAppEntity source);

	/** Locks (false) or frees the attribute in the forms that show the record. */
	void setEnabled(AppOID attribute, boolean enabled);

	/** Makes the attribute read-only (true) or writable in the forms that show the record. */
	void setReadOnly(AppOID attribute, boolean readOnly);

	/** Sets the value as it is, past the checks of the record's class. */
	void standardSetValue(long attribute, Object value);

	/** The state that the next save hands to the server with the record. */
	void setState(Object[] state);

	void beginEdit(boolean lock);

	void beginEdit();

	void transferChanges();

	void transferWithoutValidation();

	void cancelEdit();

	void saveEdit();

	/** 0 for a new record, not stored yet. */
	int getEntityState();

	void destroy(boolean force);

	/** The records that reference this one. */
	IAppEntitySet getDependencies();
	void addEntityListener(IAppEntityListener listener);

	void removeEntityListener(IAppEntityListener listener);

	/** Tells the record's listeners of the event, as one of the source record. */
	void notifyListeners(IAppEntity source, AppEntityEvent event);

	AppEntityProperties getProperties();

	boolean isChanged();

	void refreshEdit();

	AppEntityHome getHome();

	/** The attributes the record was opened with: the stand-in opens every attribute. */
	AppAttributeSelection getSelection();
}
