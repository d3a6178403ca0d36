// Stand-in for the client framework's label dictionary: a label shows as its ID, as in AppUIManager.
package com.hp.ifc.rep;

import com.hp.ifc.ui.AppUIManager;

public class AppDictionary {

	private static final AppDictionary instance = new AppDictionary();

	public static AppDictionary getInstance() {
		return instance;
	}

	public String getLabelText(long labelID) {
		return AppUIManager.getLabelText(labelID);
	}
}
