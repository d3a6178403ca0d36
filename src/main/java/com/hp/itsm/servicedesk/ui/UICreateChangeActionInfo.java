/*
 * Describes the action that runs UICreateChangeAction, giving its command ID, icon name and class
 * name, plus the IDs passed to the base constructor. isEnabled returns true only for an entity
 * that has an ID and may be modified, and only while the parent control is a data window, which is
 * the same condition execute needs in order to act.
 */
package com.hp.itsm.servicedesk.ui;

import com.hp.ifc.rep.actions.AppAbstractActionInfo;
import com.hp.ifc.rep.actions.IAppCommand;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.wf.IAppEntity;

public class UICreateChangeActionInfo extends AppAbstractActionInfo 
{
	private static final String commandID  = "ActionCreateChange";
	private static final String actionClassName = "com.hp.itsm.servicedesk.ui.UICreateChangeAction";
	public static final String	REVISION = "$Revision: 3 $";
	
	public UICreateChangeActionInfo()
	{
		super(281478904611276L,false,557121541L,281478904349144L);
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
		return "Change";
	}
}
