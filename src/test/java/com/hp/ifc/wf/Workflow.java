package com.hp.ifc.wf;

import com.hp.ifc.types.AppOID;

/** Raises a record's event as its workflow does. */
public final class Workflow {

	private Workflow() {
	}

	public static void raise(IAppEntity entity, int reason, Object argument) {
		((AppEntity) entity).fireEntityEvent(reason, new AppOID[0], argument);
	}
}
