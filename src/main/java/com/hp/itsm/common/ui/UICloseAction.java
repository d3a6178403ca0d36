package com.hp.itsm.common.ui;

import com.hp.ifc.rep.actions.IAppActionInfo;
import com.hp.ifc.ui.AppActionsCommand;
import com.hp.itsm.common.cl.WFWorkFlow;

/**
 * Closes the workflow entity the action is applied to.
 */
public class UICloseAction extends AppActionsCommand
{
	/** SVN version of last update; substituted by SVN at commit time.$Revision: 1 $*/
	public static final String REVISION = "$Revision: 1 $";
	
    /** Creates a new instance of UICloseAction */
    public UICloseAction()
    {
    }

    /**
     * Expects the parameter entity to be a WFWorkFlow. Any other type fails the cast, and a null
     * entity fails at actionCloseStatus().
     */
    public void execute(IAppActionInfo p_info)
    {
         // Execute the command
         WFWorkFlow workflow = (WFWorkFlow)p_info.getParamEntity();
         workflow.actionCloseStatus();
    }
}
