// Stand-in for the client framework's view definition interface.
package com.hp.ifc.rep.views;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;

public interface IAppViewInfo {

	AppOID getID();

	boolean getBlocked();

	void setBlocked(boolean blocked);

	AppEntityInfo getEntityInfo();

	AppAttributeSelection toAttributeSelection();

	/** Restricts the view to the records whose attribute (may be null) holds the value. */
	void setFilter(AppOID attribute, AppOID value);

	AppOID getFilteredAttributeValue();

	/** The fields the view shows, or null for the entity's show attribute. */
	AppFieldInfo[] getFields();

	/** The filter that restricts the view's records, or null. */
	AppFilterInfo getFilterInfo();
}
