/*
 * Deletes a Template through the inherited Deleter flow, and reports its name by reading one
 * attribute of the entity loaded for the stored ID.
 */
package com.hp.itsm.deletion;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.IAppEntity;

public class TemplateDeleter extends Deleter {

    public TemplateDeleter(AppOID id) {
        super(id);
    }
    
    /**
     * Returns the name of this Template.
     */
    public String getTargetName() {
        String targetName = null;
        IAppEntity template = this.getDeletionTarget();
        
        // No loaded entity leaves the name null.
        if( template != null ) {
            targetName = (String)template.getValue(81694L);
        }
            
        return targetName;
    }
}
