package com.hp.itsm.servicedesk.ui.checklist;

import com.hp.ifc.rep.actions.AppAbstractActionInfo;
import com.hp.ifc.rep.actions.IAppCommand;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.wf.IAppEntity;

/**
 * Provides information regarding the action that will invoke the checklist wizard. 
 */
public class UIChecklistActionInfo extends AppAbstractActionInfo {
	
	/** The command ID for this command. */
	private static final String commandID = "ChecklistActionInfo";
	
	/** The icon to use in the generated UI. */
	private static final String iconName = "Checklist";
	
	/** The action class name to use. */
	private static final String actionClassName = "com.hp.itsm.servicedesk.ui.checklist.UIChecklistAction";
	
	/** The version string. */
	public static final String REVISION = "$Revision: 2 $";
	
	/** Creates the action info with its fixed command identifiers. */
	public UIChecklistActionInfo() {
		super(281481593422311L, false, 563019801L, 281483958944477L);
	}

	/** Indicate whether the command should be enabled or disabled, based on the current state of the data. */
	@Override
	public boolean isEnabled(IAppEntity thisRecord) {
		// Enabled only when the base class allows it, the parent control is a data window, and the
		// record either permits modification or is still new.
		if (super.isEnabled(thisRecord) 
				&& (getParamParentControl() instanceof IAppDataWindow)
				&& (thisRecord.getProperties().modifyAllowed() || thisRecord.isNew())) {
			return true;
		}
		return false;
	}

	/** Returns the command ID. */
	public String getCommandID() {
		return commandID;
	}

	/** Returns the icon name we're using. */
	public String getIconName() {
		return iconName;
	}

	/** Returns the command for the action class we're using. */
	public IAppCommand getCommand() {
		// The class name string must stay equal to UIChecklistAction's fully qualified name, so
		// moving or renaming that class requires updating it.
		return getCommand(actionClassName);
	}
}
