package com.hp.itsm.servicedesk.ui;

import com.hp.ifc.rep.actions.AppAbstractActionInfo;
import com.hp.ifc.rep.actions.IAppCommand;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.IAppEntity;

/**
 * Describes the workorder predecessor action. The command is loaded by class name, so renaming
 * UIUpdateWorkorderPredecessorAction requires updating actionClassName.
 */
public class UIUpdateWorkorderPredecessorActionInfo extends AppAbstractActionInfo {
	/** Command ID of this action. */
	private static final String commandID = "WorkorderWaitForPredecessorAction";

	/** Name of the class containing this action's implementation. */
	private static final String actionClassName = "com.hp.itsm.servicedesk.ui.UIUpdateWorkorderPredecessorAction";

	/** Revision number of this class. */
	public static final String REVISION = "$Revision:  $";
	
	/** Simple public constructor. */
	public UIUpdateWorkorderPredecessorActionInfo() {
		super(281479066353782L, false, 556859410L, 
				281479609843845L);
	}

	/**
	 * Return whether enabled: the entity must be viewable and either saved or
	 * a new entity whose selection contains the predecessors.
	 * 
	 * @param entity
	 *            the entity, or null
	 */
	public boolean isEnabled(final IAppEntity entity) {
		// Even a new entity needs an id. It also needs the predecessor set in its selection,
		// because that is the set the command resets in memory.
		return ((entity != null) && (entity.getID() != null) 
				&& entity.getHome().viewAllowed()
				&& (!entity.isNew() || (entity.getSelection()
						.indexOf(new AppOID(
								281478691291141L)
								) != -1)) );
	}
	/* (non-Javadoc)
	 * @see com.hp.ifc.rep.actions.IAppActionInfo#getCommand()
	 */
	public IAppCommand getCommand() {
		return getCommand(actionClassName);
	}
	
	/* (non-Javadoc)
	 * @see com.hp.ifc.rep.actions.IAppActionInfo#getCommandID()
	 */
	public String getCommandID() {
		return commandID;
	}

	/* (non-Javadoc)
	 * @see com.hp.ifc.rep.actions.IAppActionInfo#getIconName()
	 */
	public String getIconName() {
		return "Default"; 
	}	
}
