/*
 * Describes the impacted-services action for service calls. It has a fixed command id and icon
 * name, and its command is obtained from the base class by the name of the action class.
 */
package com.hp.itsm.servicedesk.ui;

import com.hp.ifc.rep.actions.AppAbstractActionInfo;
import com.hp.ifc.rep.actions.IAppCommand;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.wf.IAppEntity;
import com.hp.itsm.servicedesk.cl.WFServiceCall;

public class UIServiceCallImpactedServicesActionInfo extends AppAbstractActionInfo
{
	
	private static final String commandID = "ActionImpactedServices";
    private static final String actionClassName = "com.hp.itsm.servicedesk.ui.UIImpactedServicesAction";

	public UIServiceCallImpactedServicesActionInfo()
	{
		super(281478330253387L, false, 660930567L, 281478330318925L);
	}

    @Override
    public boolean isEnabled(IAppEntity entity)
    {
    	// Enabled only for a service call that has an id and is not new, whose home allows
    	// viewing, and when the parent control is a data window.
    	if (null != entity && null != entity.getID() && entity.getHome().viewAllowed() && !entity.isNew() && getParamParentControl() instanceof IAppDataWindow && (entity instanceof WFServiceCall))
    		return true;
    	else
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
		return "ServiceCall";
	}	
}
