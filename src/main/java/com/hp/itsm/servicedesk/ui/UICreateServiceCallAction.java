/*
 * Runs the shared create-and-link flow with target entity 563019801 and attribute 936837133.
 */
package com.hp.itsm.servicedesk.ui;

import com.hp.ifc.rep.actions.IAppActionInfo;

public class UICreateServiceCallAction extends UIAbstractCreateAction
{
	public void execute(IAppActionInfo actionInfo) 
	{
		super.execute(actionInfo, 563019801L, 936837133L);
		return;		
	}
}
