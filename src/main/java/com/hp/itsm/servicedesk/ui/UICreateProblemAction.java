/*
 * Runs the shared create-and-link flow with target entity 717488173 and attribute 936837135.
 */
package com.hp.itsm.servicedesk.ui;

import com.hp.ifc.rep.actions.IAppActionInfo;

public class UICreateProblemAction extends UIAbstractCreateAction 
{
	public void execute(IAppActionInfo actionInfo) 
	{
		super.execute(actionInfo, 717488173L, 936837135L);
		return;		
	}
}
