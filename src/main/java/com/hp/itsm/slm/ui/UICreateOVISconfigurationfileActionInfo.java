package com.hp.itsm.slm.ui;

import com.hp.ifc.rep.actions.AppAbstractActionInfo;
import com.hp.ifc.rep.actions.IAppCommand;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.wf.IAppEntity;

/**
 * Registers the action that writes an OVIS configuration file for a service.
 */
public class UICreateOVISconfigurationfileActionInfo extends AppAbstractActionInfo
{
	private static final String commandID = "ActionCreateOVISConfigurationFile";
	private static final String actionClassName = "com.hp.itsm.slm.ui.UICreateOVISconfigurationfileAction";

	public UICreateOVISconfigurationfileActionInfo()
	{
		super(281485990000020L, false, 281478419251378L, 281485990000021L);
	}

	/**
	 * Enabled on a saved service in a data window.
	 */
	public boolean isEnabled(IAppEntity entity)
	{
		return entity != null && entity.getID() != null && !entity.isNew()
				&& getParamParentControl() instanceof IAppDataWindow;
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
		return "Service";
	}
}
