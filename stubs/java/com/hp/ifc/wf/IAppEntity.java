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

	Object getOriginalValue(long attribute);

	AppOID getSubOID(long attribute);

	boolean getValueAsBoolean(long attribute);

	void setValue(long attribute, Object value);

	void setValue(long attribute, Object value, boolean validate);

	void beginEdit(boolean lock);

	void beginEdit();

	void transferChanges();

	void transferWithoutValidation();

	void cancelEdit();

	void saveEdit();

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
