package com.hp.itsm.common.ui;

import com.hp.ifc.rep.actions.AppAbstractActionInfo;
import com.hp.ifc.rep.actions.IAppCommand;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;
import com.hp.itsm.common.cl.ITSMUtilities;

/**
 * Describes the Close action, which is available only to the current
 * assignee (person or workgroup) of the entity.
 */
public class UICloseActionInfo extends AppAbstractActionInfo
{
	/** SVN version of last update; substituted by SVN at commit time.$Revision: 4 $*/
	public static final String REVISION = "$Revision: 4 $";

    private static final String commandID = "ActionClose";
    /**
     * getCommand looks the action up by this string, so renaming or moving UICloseAction requires
     * changing it too.
     */
    private static final String actionClassName = "com.hp.itsm.common.ui.UICloseAction";

    /** Creates a new instance of UICloseActionInfo */
    public UICloseActionInfo()
    {
        super(2877030405L /*Close*/, false, 555679794L /*Close*/, 2827747338L /*Close*/);
    }

    public IAppCommand getCommand()
    {
        return getCommand(actionClassName);
    }

    public boolean isEnabled(IAppEntity p_entity)
    {
        // Unsaved entities, entities without an ID, and homes that disallow viewing give false.
        // The ID is needed below to reopen the entity.
        if (p_entity == null || p_entity.getID() == null ||
            !p_entity.getHome().viewAllowed() || p_entity.isNew())
        {
            return false;
        }

        // the action is only enabled if
        // the current assignment contains either a person or a workgroup
        // that matches the current user or one of the user's workgroups
        IAppEntity eAssignment = (IAppEntity) p_entity.getValue(665649208L /* currentAssignment*/);
        // If the assignment is not loaded on the entity, it is reopened by ID with a selection
        // limited to the assignment's person and workgroup.
        if ( eAssignment == null )
        {
            AppAttributeSelection assigneeSel = new AppAttributeSelection(665649185L/* SubPerson*/, new AppAttributeSelection());
            assigneeSel.putValue(665649183L/* SubGroup*/, new AppAttributeSelection());

            AppAttributeSelection sel = new AppAttributeSelection(665649208L /* currentAssignment*/, assigneeSel);

            // Opens through the parent set when the entity has one, otherwise through the entity's
            // home.
            Object oParent = p_entity.getParent();
            if (oParent instanceof IAppEntitySet)
            {
                IAppEntitySet parent = (IAppEntitySet)oParent;
                eAssignment = (IAppEntity) parent.open(p_entity.getID(), sel).getValue(665649208L /* currentAssignment*/);
            }
            else
            {
                AppEntityHome home = p_entity.getHome();
                eAssignment = (IAppEntity) home.open(p_entity.getID(), sel).getValue(665649208L /* currentAssignment*/);
            }
        }

        if (eAssignment != null)
        {
            // The action is available if and only if the current user
            // or one of the user's workgroups is the assignee.

            AppOID assigneePerson = eAssignment.getSubOID(665649185L /* SubPerson*/);
            AppOID assigneeWorkgroup = eAssignment.getSubOID(665649183L /* SubGroup*/);

            AppOID currentPerson = ITSMUtilities.getCurrentPerson(p_entity.getSession());
            AppOID currentWorkgroups[] = ITSMUtilities.getCurrentWorkgroups(p_entity.getSession());

            // With no current person the result is false, even if a workgroup would match.
            if (currentPerson != null)
            {
                // A person assignee decides alone. If it differs from the user, the workgroup is
                // not checked.
                if (assigneePerson != null)
                {
                    return currentPerson.longValue() == assigneePerson.longValue();
                }
                else if (assigneeWorkgroup != null && currentWorkgroups != null && currentWorkgroups.length != 0)
                {
                    // check if one of the user's workgroup is the assignee
                    for (int i=0; i<currentWorkgroups.length; i++)
                    {
                        if (assigneeWorkgroup.longValue() == currentWorkgroups[i].longValue())
                        {
                            return true;
                        }
                    }
                    // A workgroup assignee matching none of the user's workgroups gives false, as
                    // does an assignment with neither person nor workgroup.
                    return false;
                }
            }
        }
        return false;
    }

    public String getIconName()
    {
        return "ActionApproved";
    }

    public String getCommandID()
    {
        return commandID;
    }
}
