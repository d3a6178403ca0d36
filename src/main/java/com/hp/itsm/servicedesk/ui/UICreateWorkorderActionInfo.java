/*
 * Describes the action that runs UICreateWorkorderAction, giving its command ID, icon name and
 * class name, plus the IDs passed to the base constructor. isEnabled returns true only for an
 * entity that has an ID and may be modified, and only while the parent control is a data window,
 * which is the condition execute needs in order to act.
 */
package com.hp.itsm.servicedesk.ui;

import com.hp.ifc.rep.actions.AppAbstractActionInfo;
import com.hp.ifc.rep.actions.IAppCommand;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.wf.IAppEntity;

public class UICreateWorkorderActionInfo extends AppAbstractActionInfo 
{
	private static final String commandID  = "ActionCreateWorkorder";
	private static final String actionClassName = "com.hp.itsm.servicedesk.ui.UICreateWorkorderAction";
	public static final String	REVISION = "$Revision: 3 $";
	
	public UICreateWorkorderActionInfo()
	{
		super(281478298992721L,false,557121541L,281478298992719L);
	}

	@Override
	public boolean isEnabled(IAppEntity entity)
	{
		if (entity != null)
		{
			AppOID entityOID = entity.getID();
			if (entityOID != null && getParamParentControl() instanceof IAppDataWindow
				&& entity.getProperties().modifyAllowed())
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
		return "WorkOrder";
	}
}
