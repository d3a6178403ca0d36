package com.hp.itsm.common.ui;

import com.hp.ifc.rep.actions.AppAbstractActionInfo;
import com.hp.ifc.rep.actions.IAppCommand;
import com.hp.ifc.wf.IAppEntity;

/**
 * Performs Commit operations
 *
 */
public class UICommitActionInfo extends AppAbstractActionInfo
{
	/** SVN version of last update; substituted by SVN at commit time.$Revision: 1 $*/
	public static final String REVISION = "$Revision: 1 $";

    private static final String commandID = "ActionCommit";
    /**
     * getCommand looks the action up by this string, so renaming or moving UICommitAction requires
     * changing it too.
     */
    private static final String actionClassName = "com.hp.itsm.common.ui.UICommitAction";

    /**
     * Creates a new instance of UICommitActionInfo
     */
    public UICommitActionInfo()
    {
        // Because isEnabled always returns false, this action never becomes available through its
        // enabled state.
        super(633318793085433L /*Commit*/, false, 555155543L /*Commit*/, 633318793019897L /*Commit*/);
    }

    public IAppCommand getCommand()
    {
        return getCommand(actionClassName);
    }

    /**
     * Returns the current enabled state of the action with respect to the selected object.
     * This action is never enabled.
     *
     * @param p_entity The object that the action shall be applied to.
     * @return Always false.
     */
    public boolean isEnabled(IAppEntity p_entity)
    {
        return false;
    }

    public String getIconName()
    {
        return "ActionCommit";
    }

    public String getCommandID()
    {
        return commandID;
    }
}
