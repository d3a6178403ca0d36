/*
 * Describes the reply e-mail action by passing a fixed action id and label id to the shared e-mail
 * action info.
 */
package com.hp.itsm.servicedesk.ui;

public class UIReplyEmailSCActionInfo extends UIEmailSCActionInfo {

	public UIReplyEmailSCActionInfo()
	{
		this(633318790398030L, 633318790266968L);
	}

	public UIReplyEmailSCActionInfo(long id, long labelID)
	{
		super(id, labelID);
	}

}
