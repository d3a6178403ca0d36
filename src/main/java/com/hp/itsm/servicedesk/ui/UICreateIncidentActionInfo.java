/*
 * Describes the action that runs UICreateIncidentAction, giving its command ID, icon name and
 * class name, plus the IDs passed to the base constructor. isEnabled returns true only for an
 * entity that has an ID, may be modified and has type 563019801, and only while the parent control
 * is a data window; any other type disables the action.
 */
package com.hp.itsm.servicedesk.ui;

import com.hp.ifc.rep.actions.AppAbstractActionInfo;
import com.hp.ifc.rep.actions.IAppCommand;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.wf.IAppEntity;

public class UICreateIncidentActionInfo extends AppAbstractActionInfo 
{
	private static final String commandID  = "ActionCreateIncident";
	private static final String actionClassName = "com.hp.itsm.servicedesk.ui.UICreateIncidentAction";
	public static final String	REVISION = "$Revision: 3 $";
	
	public UICreateIncidentActionInfo()
	{
		super(281478904414668L,false,557121541L,281478904349135L);
	}

	@Override
	public boolean isEnabled(IAppEntity entity)
	{
		if (entity != null)
		{
			AppOID entityOID = entity.getID();
			if (entityOID != null && getParamParentControl() instanceof IAppDataWindow
				&& entity.getProperties().modifyAllowed()
				&& entity.getEntity().longValue() == 563019801L)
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
		return "Incident";
	}
}
