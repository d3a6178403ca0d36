/*
 * Runs the shared create-and-link flow with target entity 743309320 and attribute 936837137.
 */
package com.hp.itsm.servicedesk.ui;

import com.hp.ifc.rep.actions.IAppActionInfo;

public class UICreateIncidentAction extends UIAbstractCreateAction 
{
	public void execute(IAppActionInfo actionInfo) 
	{
		super.execute(actionInfo, 743309320L, 936837137L);
		return;		
	}
}
