// Stand-in for the client framework's result set of a find.
package com.hp.ifc.wf;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;

public interface IAppEntitySet {

	AppOID[] getIdList();

	IAppEntity open(AppOID id, AppAttributeSelection selection);

	/** The record that owns the set, or null. */
	IAppEntity getParent();
}
