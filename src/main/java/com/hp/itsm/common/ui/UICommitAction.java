package com.hp.itsm.common.ui;

import com.hp.ifc.ev.uir.AppUIRuleManager;
import com.hp.ifc.rep.actions.IAppActionInfo;
import com.hp.ifc.ui.AppActionsCommand;
import com.hp.ifc.ui.AppDataForm;
import com.hp.ifc.wf.IAppEntity;

/**
 * Saves the pending changes of the data form the action is invoked from.
 */
public class UICommitAction extends AppActionsCommand
{
	/** SVN version of last update; substituted by SVN at commit time.$Revision: 1 $*/
	public static final String REVISION = "$Revision: 1 $";
	
    /** Creates a new instance of UICommitAction */
    public UICommitAction()
    {
    }

    /**
     * Does nothing if there is no entity or the parent control is not an AppDataForm. Saves only
     * when updatePendingChanges() returns true. The stop flag is set only after a failed save, not
     * when updating pending changes fails.
     */
    public void execute(IAppActionInfo p_info)
    {
        IAppEntity entity = p_info.getParamEntity();

        if (entity != null)
        {
            Object parentControl = p_info.getParamParentControl();
            if ( parentControl != null && parentControl instanceof AppDataForm )
            {
                AppDataForm dataForm = (AppDataForm)parentControl;
                if ( dataForm.updatePendingChanges() )
                {
                    boolean saved = dataForm.save();
                    if ( !saved )
                        // Prevent the next commands from executing
                        AppUIRuleManager.setStopSubsequentActionFlag();
                }
            }
        }
    }
}
