// Stand-in for the client framework's label provider: a label shows as its ID, as in AppUIManager.
package com.hp.ifc.ui;

import com.hp.ifc.rep.AppMsg;

public class AppLabelProvider {

	public String getCaptionText(long labelID, boolean withMnemonic) {
		return AppUIManager.getCaptionText(labelID, withMnemonic);
	}

	public String getLabelText(long labelID) {
		return AppUIManager.getLabelText(labelID);
	}

	public String getMessageText(long messageID) {
		return AppMsg.create(messageID, null).getMessage();
	}
}
