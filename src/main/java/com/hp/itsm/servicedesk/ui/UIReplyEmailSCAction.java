/*
 * Builds the recipient list for a reply e-mail by taking an address string from the original mail
 * entity and stripping out every address of an application user on the server the session last
 * connected to. removeCurrentMailer normalizes the list, cuts the server name to its first label,
 * loads one attribute for all records of an entity home, and deletes each matching "<name@server."
 * entry together with its comma-separated segment. The subject prefix comes from a dictionary
 * label.
 */
package com.hp.itsm.servicedesk.ui;

import com.hp.ifc.rep.AppMailAccount;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.IAppEntity;

public class UIReplyEmailSCAction extends UIEmailSCAction {

	@Override
	protected String getToAddress(IAppEntity oldMail)
	{
		return removeCurrentMailer(noNull(oldMail.getValueAsString(633318790267019L)));
	}

	@Override
	protected String subjectPrefix()
	{
		return AppUIManager.getLabelText(633318790660187L);
	}
	
	/** Removes from an address list every address of an application user on the connected mail server */
	protected String removeCurrentMailer(String someAddressList)
	{
		// Standardizes the list first so that entries have the "<...>" form that the search below
		// relies on; noNull and trim keep the later string work from failing on a missing value.
		String returnedValue = noNull(AppMailAccount.toStandardMailAddress(someAddressList)).trim();

		String serverName = noNull(AppUIManager.getSession().getApplAccount().getLastConnectedToServer());
		// Keeps only the text before the first dot, e.g. "host.domain" becomes "host", so an
		// address matches whatever domain follows the host.
		serverName = serverName.substring(0, -1 != serverName.indexOf(".") ? serverName.indexOf(".") : serverName.length());

		AppRecordset rset = AppUIManager.getSession().getEntityHome(281484306677771L)
				.load(new AppAttributeSelection(281484306677774L), new AppWhere());
		// When the load returns nothing, the normalized list is returned unchanged.
		if (null != rset && rset.getRecordCount() > 0) {
			rset.moveFirst();
			AppField fEmailAddress = rset.getField(0);
			for (int i = 0; i < rset.getRecordCount(); i++) {
				// Matching is case-insensitive and needs the trailing dot after the server name.
				// After each removal the search starts again from beginOAddress, because the
				// string has become shorter.
				for (int currentIndex = returnedValue.toUpperCase().indexOf(("<" + fEmailAddress.getString().trim() + "@" + serverName + ".").toUpperCase()); -1 != currentIndex; currentIndex = returnedValue.toUpperCase().indexOf(("<" + fEmailAddress.getString().trim() + "@" + serverName + ".").toUpperCase(), currentIndex)) {
					int endOAddress = -1 != returnedValue.indexOf(",", currentIndex) ? returnedValue.indexOf(",", currentIndex) + 1 : returnedValue.length();
					int beginOAddress = returnedValue.substring(0, currentIndex).lastIndexOf(",") + 1;

					if (-1 != returnedValue.substring(beginOAddress, currentIndex).indexOf("\"") && returnedValue.substring(beginOAddress, currentIndex).indexOf("\"") == returnedValue.substring(beginOAddress, currentIndex).lastIndexOf("\""))
						beginOAddress = Math.max(0, returnedValue.substring(0, beginOAddress).lastIndexOf("\""));

					returnedValue = returnedValue.substring(0, beginOAddress) + returnedValue.substring(endOAddress);
					currentIndex = beginOAddress;
				}
				rset.moveNext();
			}
			return returnedValue;
		} else
			return returnedValue;
	}
}
