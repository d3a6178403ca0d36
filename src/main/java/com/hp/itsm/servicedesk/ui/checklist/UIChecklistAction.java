package com.hp.itsm.servicedesk.ui.checklist;

import com.hp.ifc.rep.actions.IAppActionInfo;
import com.hp.ifc.ui.AppActionsCommand;
import com.hp.ifc.ui.AppWizardDialog;

import org.eclipse.swt.widgets.Shell;

/**
 * Action that starts the checklist wizard dialog.
 */
public class UIChecklistAction extends AppActionsCommand {

	/** The version string. */
	public static final String REVISION = "$Revision: 4 $";
	
	/** Launches a checklist wizard dialog, using information from the IAppActionInfo object. */
	public void execute(IAppActionInfo actionInfo) {
		// Without an action info and a parameter entity the wizard has nothing to work on, so no
		// dialog opens.
		if ((actionInfo != null) && (actionInfo.getParamEntity() != null)) {
			Shell shell = getShell(actionInfo);
			// The wizard gets the parameter entity already checked as non-null above.
			UIChecklistWizard checklistWizard = new UIChecklistWizard(actionInfo.getParamEntity());
			AppWizardDialog dlg = new AppWizardDialog(shell, checklistWizard);
			dlg.open();
		}
	}
}
