/*
 * Runs UIGenerateCiWizard in a wizard dialog. When the dialog ends with OK, the control that
 * launched the action is refreshed if it is an entity set control or a data viewer.
 */
package com.hp.itsm.configuration.ui;

import com.hp.ifc.rep.actions.IAppActionInfo;
import com.hp.ifc.ui.AppActionsCommand;
import com.hp.ifc.ui.AppWizardDialog;
import com.hp.ifc.ui.IAppDataViewer;
import com.hp.ifc.ui.IAppEntitySetControl;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class UIGenerateCiAction extends AppActionsCommand {

	public void execute(IAppActionInfo actionInfo) {
		Shell shell = getShell(actionInfo);
		UIGenerateCiWizard wizard = new UIGenerateCiWizard();
		AppWizardDialog dlg = new AppWizardDialog(shell, wizard);
		// A cancelled wizard, or a parent control of any other type, causes no refresh.
		if (dlg.open() == Dialog.OK) {

            Object cActive = actionInfo.getParamParentControl();
            // The entity set control check comes first, so a control implementing both interfaces
            // is refreshed only through that branch.
            if(cActive instanceof IAppEntitySetControl) 
            {
                IAppEntitySetControl esc = (IAppEntitySetControl)cActive;
                esc.refresh();
            }
            else if(cActive instanceof IAppDataViewer) 
            {
                IAppDataViewer dvwr = (IAppDataViewer)cActive;
                dvwr.refresh();
            }    

	}
}

	/** Revision control macro for source control */
	public static final String REVISION = "$Revision: 1 $";

}
