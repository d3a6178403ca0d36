// Stand-in for the client framework's action repository.
package com.hp.ifc.rep.actions;

import com.hp.ifc.types.AppOID;

public class AppActions {

	private static final AppActions singleton = new AppActions();

	public static AppActions getSingleton() {
		return singleton;
	}

	/** The entity whose records are the smart actions. */
	public AppOID getEntityID() {
		return new AppOID(416361L);
	}
}
