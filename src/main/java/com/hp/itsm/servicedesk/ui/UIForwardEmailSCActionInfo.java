package com.hp.itsm.servicedesk.ui;

/**
 * Information class for action that creates and prefills Outgoing Email forms forwarding the
 * selected email.
 */
public class UIForwardEmailSCActionInfo extends UIEmailSCActionInfo {

	public UIForwardEmailSCActionInfo()
	{
		// Its own pair of IDs, next to those of reply and reply-all.
		super(633318790398042L, 633318790266980L);
	}

}
