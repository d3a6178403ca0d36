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

	Object getParent();

	Object getValue(long attribute);

	Object getValue(AppOID attribute);

	/** The value as text, as the stand-in store writes it; null for no value. */
	String getValueAsString(AppOID attribute);

	String getValueAsString(long attribute);

	Object getOriginalValue(long attribute);

	AppOID getSubOID(long attribute);

	boolean getValueAsBoolean(long attribute);

	void setValue(long attribute, Object value);

	void setValue(long attribute, Object value, boolean validate);

	/** Sets the value as it is, past the checks of the record's class. */
	void standardSetValue(long attribute, Object value);

	/** Locks (false) or frees the attribute in the forms that show the record. */
	void setEnabled(AppOID attribute, boolean enabled);

	/** The state that the next save hands to the server with the record. */
	void setState(Object[] state);

	void beginEdit(boolean lock);

	void beginEdit();

	void transferChanges();

	void transferWithoutValidation();

	void cancelEdit();

	void saveEdit();

	/** True while the record holds changes that are not saved, or is new. */
	boolean isChanged();

	/** 0 for a new record, not stored yet. */
	int getEntityState();

	void destroy(boolean force);

	/** The records that reference this one. */
	IAppEntitySet getDependencies();
	void addEntityListener(IAppEntityListener listener);

	void removeEntityListener(IAppEntityListener listener);

	AppEntityProperties getProperties();

	AppEntityHome getHome();

	/** True while the record is not in the store yet. */
	boolean isNew();

	/** The attributes the record was opened with: the stand-in opens every attribute. */
	AppAttributeSelection getSelection();
}
