/*
 * Describes the reply action. getCommand resolves UIReplyAction by class name, and the command id
 * also serves as the icon name. isEnabled allows the action only for saved, viewable entities
 * whose session has a workgroup.
 */
package com.hp.itsm.common.ui;

import com.hp.ifc.rep.actions.AppAbstractActionInfo;
import com.hp.ifc.rep.actions.IAppCommand;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.IAppEntity;
import com.hp.itsm.common.cl.ITSMUtilities;

public class UIReplyActionInfo extends AppAbstractActionInfo
{
	
	/*====================================================================
	 * Data
	 *==================================================================== */
	private static final String commandID 			= "ActionReply";
	/**
	 * Must match UIReplyAction's fully qualified name, because getCommand looks the class up from
	 * this string.
	 */
	private static final String actionClassName		= "com.hp.itsm.common.ui.UIReplyAction";

	public static final String REVISION = "$Revision: 3 $";

	/*====================================================================
	 * Constructors
	 *==================================================================== */
	
	/**
	 * creates an instance of this class
	 */
	public UIReplyActionInfo()
	{
		super( 2877030404L, false, 555679794L, 2792685574L);
	}


	@Override
	public boolean isEnabled( IAppEntity entity)
	{
		// Every condition must hold: a non-null entity with an ID, a home that allows viewing, and
		// an entity that is not new. If any fails, the action is disabled.
		if ( entity != null 
				&& entity.getID() != null  
				&& entity.getHome().viewAllowed()
				&& ! entity.isNew()	)
		{			
			AppOID[] currentWorkgroups = ITSMUtilities.getCurrentWorkgroups( entity.getSession());
			// Both a null and an empty workgroup array disable the action, so the user must belong
			// to at least one workgroup.
			if ( currentWorkgroups == null || currentWorkgroups.length == 0) return false;
		}       
		else
		{
			return false;
		}

		return true;
	}
	
	

	public IAppCommand getCommand()
	{
		return getCommand( actionClassName);
	}


	public String getCommandID()
	{
		return commandID;
	}
	

	public String getIconName()
	{
		// Returns the command id, so the icon and the command share one name.
		return commandID;
	}
}
