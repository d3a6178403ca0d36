// Stand-in for the client framework's UI manager: the session and the client-wide managers.
package com.hp.ifc.ui;

import com.hp.ifc.wf.AppSession;

public class AppUIManager {

	private static AppSession session;
	private static AppDataViewManager dataViewManager;

	/** The stand-in's own: logs in, which loads the stand-in store from stubs/data. */
	public static AppSession login() {
		session = new AppSession();
		dataViewManager = new AppDataViewManager();
		return session;
	}

	public static AppSession getSession() {
		return session;
	}

	public static AppDataViewManager getDataViewManager() {
		return dataViewManager;
	}
}
