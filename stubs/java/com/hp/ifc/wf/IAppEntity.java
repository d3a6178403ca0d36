// Stand-in for the client framework's record interface.
package com.hp.ifc.wf;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;

public interface IAppEntity {

	AppOID getID();

	AppEntityInfo getEntityInfo();

	Object getValue(long attribute);

	boolean getValueAsBoolean(long attribute);

	void setValue(long attribute, Object value);

	void beginEdit(boolean lock);

	void transferChanges();

	void saveEdit();

	void destroy(boolean force);

	/** The records that reference this one. */
	IAppEntitySet getDependencies();
}
