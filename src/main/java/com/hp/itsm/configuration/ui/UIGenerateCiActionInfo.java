package com.hp.itsm.configuration.ui;

import com.hp.ifc.rep.actions.AppAbstractActionInfo;
import com.hp.ifc.rep.actions.IAppCommand;
import com.hp.ifc.ui.AppGridView;
import com.hp.ifc.wf.IAppEntity;

/**
 * A Info class containing the information for the "Generate Configuration Item" Wizard Action.
 */
public class UIGenerateCiActionInfo extends AppAbstractActionInfo {

    public UIGenerateCiActionInfo() {
        super(2874933254L, false, 796000260L, 2624979031L);
    }
    
    private final static String commandID = "GenerateCiActionInfo";   
    private final static String iconName  = "GenerateCiWizard";
    
    /**
     * Passed as a plain string, so moving or renaming the action class is not caught at compile
     * time.
     */
    private final static String actionClassName = "com.hp.itsm.configuration.ui.UIGenerateCiAction";

    public IAppCommand getCommand() {
        return getCommand(actionClassName);
    }
    
    public String getCommandID() {
        return commandID;
    }
    
    public String getIconName() {
        return iconName;
    }
    
    // enabled only from a grid view and when the entity's home allows inserts
    public boolean isEnabled(IAppEntity entity) {
        // The checks short-circuit in this order, so getHome() is only reached once the base check
        // and the grid-view check have passed.
        return  super.isEnabled(entity) &&
                getParamParentControl() instanceof AppGridView &&
                entity.getHome().insertAllowed();
    }
}
