/*
 * Describes the action that runs UICreateSubcontractServicecallAction, giving its command ID, icon
 * name and class name, plus the IDs passed to the base constructor. isEnabled returns true for an
 * entity that has an ID, is not new and whose home allows viewing. It needs neither a data window
 * parent nor modify rights.
 */
package com.hp.itsm.servicedesk.ui;

import com.hp.ifc.rep.actions.AppAbstractActionInfo;
import com.hp.ifc.rep.actions.IAppCommand;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.IAppEntity;

public class UICreateSubcontractServicecallActionInfo extends AppAbstractActionInfo {
    private static final String commandID  =    "ActionCreateSubcontractServicecall";
    private static final String actionClassName ="com.hp.itsm.servicedesk.ui.UICreateSubcontractServicecallAction";
    public static final String REVISION = "$Revision: 3 $";
     
    public UICreateSubcontractServicecallActionInfo() {
        super(281484240093492L, false, 660930567L, 281484240093494L);
    }
    
    @Override
    public boolean isEnabled(IAppEntity entity) {
        if(entity != null) {
            AppOID entityOID = entity.getID();
            if(entityOID != null && entity.getHome().viewAllowed() && !entity.isNew())
                return true;
        }
        return false;
    }
    
    public IAppCommand getCommand() {
        return getCommand(actionClassName);
    }
    
    public String getCommandID() {
        return commandID;
    }
    
    public String getIconName() {
        return "Servicecall";
    }
}
