/*
 * Describes the action that runs UICreateServiceCallAction, giving its command ID, icon name and
 * class name, plus the IDs passed to the base constructor. isEnabled returns true only for an
 * entity of type 563019801 that has an ID and may be modified, and only while the parent control
 * is a data window; other types disable it.
 */
package com.hp.itsm.servicedesk.ui;

import com.hp.ifc.rep.actions.AppAbstractActionInfo;
import com.hp.ifc.rep.actions.IAppCommand;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.wf.IAppEntity;

public class UICreateServiceCallActionInfo extends AppAbstractActionInfo 
{
	private static final String commandID  = "ActionCreateServiceCall";
	private static final String actionClassName = "com.hp.itsm.servicedesk.ui.UICreateServiceCallAction";
	
	public UICreateServiceCallActionInfo()
	{
		super(281478904545740L,false,557121541L,281478904349141L);
	}

	@Override
	public boolean isEnabled(IAppEntity entity)
	{
		if (entity != null)
		{
			AppOID entityOID = entity.getID();
			if (entityOID != null && getParamParentControl() instanceof IAppDataWindow
				&& entity.getProperties().modifyAllowed()
				&& entity.getEntity().longValue() == 563019801L) // is ServiceCall
			{
				return true;
			}
		}
		return false;  
	}

	public IAppCommand getCommand()
	{
		return getCommand(actionClassName);
	}

	public String getCommandID() 
	{
		return commandID;
	}

	public String getIconName() 
	{
		return "Servicecall";
	}
}
