package com.hp.itsm.common.ui;

import com.hp.ifc.ui.fld.AppGridPaneField;
import com.hp.ifc.wf.AppSession;

import org.eclipse.swt.widgets.Composite;

/**
 * Grid pane field used to display approval votes.
 */
public class UIApprovalVoteField extends AppGridPaneField
{
	/** SVN version of last update; substituted by SVN at commit time.$Revision: 1 $*/
	public static final String REVISION = "$Revision: 1 $";

	public UIApprovalVoteField(AppSession session, Composite parent, int style)
    {
		super(session, parent, style);
    }

    /**
     * Does not call the base initialize(); setting ePreviewTextLineNumber to 3 is the only
     * initialization this field performs.
     */
    protected void initialize()
    {
         ePreviewTextLineNumber = 3;
    }

	public void setReadonly(boolean bReadonly)
	{
		super.setReadonly(bReadonly);
		// The buttons of the grid pane do not follow the read-only state on their own,
		// so they are re-enabled whenever the state changes.
		this.enableButtons();
	}
}
