/*
 * Runs the shared create-and-link flow with target entity 724041768 and attribute 166265.
 */
package com.hp.itsm.servicedesk.ui;

import com.hp.ifc.rep.actions.IAppActionInfo;

public class UICreateChangeAction extends UIAbstractCreateAction 
{
	public void execute(IAppActionInfo actionInfo) 
	{
		super.execute(actionInfo, 724041768L, 166265L);
		return;		
	}
}
