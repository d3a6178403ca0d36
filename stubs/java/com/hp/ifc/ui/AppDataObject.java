// Stand-in for the client framework's dragged data: records of an entity set.
package com.hp.ifc.ui;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.IAppEntitySet;

public class AppDataObject {

	private final IAppEntitySet entitySet;
	private final AppOID[] ids;

	/** The stand-in's own: the dragged records of the set. */
	public AppDataObject(IAppEntitySet entitySet, AppOID[] ids) {
		this.entitySet = entitySet;
		this.ids = ids;
	}

	public IAppEntitySet getEntitySet() {
		return entitySet;
	}

	public AppOID[] getIDs() {
		return ids;
	}
}
