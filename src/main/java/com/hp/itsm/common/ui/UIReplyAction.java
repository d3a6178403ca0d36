/*
 * Runs a reply on a WFWorkFlow entity, and how it does so depends on the parent control. Inside a
 * data window it replies on the given entity directly. From an entity set control it opens a new
 * data window, replies on that window's entity and then shows the window. Any other parent does
 * nothing.
 */
package com.hp.itsm.common.ui;

import com.hp.ifc.rep.actions.IAppActionInfo;
import com.hp.ifc.ui.AppActionsCommand;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.ui.IAppEntitySetControl;
import com.hp.itsm.common.cl.WFWorkFlow;

import org.eclipse.swt.widgets.Composite;

public class UIReplyAction extends AppActionsCommand
{
	
	/**
	 * The revision id in the format of
	 * $Revision: 5 $
	 */
	public static final String REVISION = "$Revision: 5 $";

	/*====================================================================
	 * Constructor
	 *==================================================================== */
	
	public UIReplyAction()
	{
		super();
	}
	
	
	public void execute( IAppActionInfo actionInfo)
	{
		
		// The cast throws if the action's entity is not a WFWorkFlow.
		WFWorkFlow entity = (WFWorkFlow) actionInfo.getParamEntity();
		Object parentControl = actionInfo.getParamParentControl();
		if ( parentControl instanceof IAppDataWindow)
		{
			entity.reply();
		}
		else if ( parentControl instanceof IAppEntitySetControl)
		{
			IAppDataWindow frm = AppUIManager.createDataWindow( (Composite)((IAppEntitySetControl) parentControl).getControl(),
															entity.getEntityInfo(), entity.getID());
			// The window must be opened before reply so that its own entity exists. The window is
			// shown only after the reply has been applied.
			frm.open( (IAppEntitySetControl) parentControl, false, entity.getID());
			((WFWorkFlow)frm.getEntity()).reply();
			frm.show();
		}
	}
	

}
