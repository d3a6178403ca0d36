// Stand-in for the client framework's dictionary of label texts: a label shows as its ID.
package com.hp.ifc.rep;

import com.hp.ifc.ui.AppUIManager;

public class AppDictionary {

	public String getLabelText(long labelID) {
		return AppUIManager.getLabelText(labelID);
	}
}
