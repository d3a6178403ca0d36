// Stand-in for the client framework's UI manager: the session and the client-wide managers.
package com.hp.ifc.ui;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.AppSession;

public class AppUIManager {

	private static AppSession session;
	private static AppDataViewManager dataViewManager;
	private static final AppImageProvider imageProvider = new AppImageProvider();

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

	public static AppEntityHome getEntityHome(AppOID entity) {
		return session.getEntityHome(entity);
	}

	/** Label texts are not part of the stand-in: a label shows as its ID. */
	public static String getLabelText(long labelID) {
		return "[" + labelID + "]";
	}

	public static String getCaptionText(long labelID, boolean withMnemonic) {
		return getLabelText(labelID);
	}

	public static AppImageProvider getImageProvider() {
		return imageProvider;
	}
}
