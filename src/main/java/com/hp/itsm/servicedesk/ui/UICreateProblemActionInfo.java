/*
 * Describes the action that runs UICreateProblemAction, giving its command ID, icon name and class
 * name, plus the IDs passed to the base constructor. isEnabled returns true for an entity that has
 * an ID and may be modified while the parent control is a data window, unless the entity's type is
 * 724041768 or 717488173, so every other type can start the action.
 */
package com.hp.itsm.servicedesk.ui;

import com.hp.ifc.rep.actions.AppAbstractActionInfo;
import com.hp.ifc.rep.actions.IAppCommand;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.wf.IAppEntity;

public class UICreateProblemActionInfo extends AppAbstractActionInfo 
{
	private static final String commandID  = "ActionCreateProblem";
	private static final String actionClassName = "com.hp.itsm.servicedesk.ui.UICreateProblemAction";

	public static final String	REVISION = "$Revision: 3 $";
	
	public UICreateProblemActionInfo()
	{
		super(281478904480204L,false,557121541L,281478904349138L);
	}

	@Override
	public boolean isEnabled(IAppEntity entity)
	{
		if (entity != null)
		{
			AppOID entityOID = entity.getID();
			if (entityOID != null && getParamParentControl() instanceof IAppDataWindow
				&& entity.getProperties().modifyAllowed()
				&& entity.getEntity().longValue() != 724041768L // not Change
				&& entity.getEntity().longValue() != 717488173L) // not Problem				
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
		return "Problem";
	}
}
