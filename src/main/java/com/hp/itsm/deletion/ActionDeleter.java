/*
 * Deletes an Action through the inherited Deleter flow, and reports its name by reading one
 * attribute from the entity that Deleter loads for the stored ID.
 */
package com.hp.itsm.deletion;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.IAppEntity;

public class ActionDeleter extends Deleter {
    
    public ActionDeleter(AppOID id) {
        super(id);
    }
    
    /**
     * Returns the name of this Action.
     */
    public String getTargetName() {
        String targetName = null;
        
        IAppEntity deletionTarget = getDeletionTarget();
        
        // With no entity found for the ID, the name stays null.
        if (deletionTarget != null) {
            targetName = (String)deletionTarget.getValue(281478465519712L);
        }
        
        return targetName;
    }

}
