package com.hp.itsm.deletion;

import com.hp.ifc.rep.rules.uirules.AppUIRuleInfo;
import com.hp.ifc.rep.rules.uirules.AppUIRules;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.util.AppLog;

/**
 * UI rules are handled through AppUIRules rather than as entities, so initDeletionTarget is
 * overridden to do nothing and getDeletionTarget() stays null.
 */
public class UIRuleDeleter extends Deleter {
    
    public UIRuleDeleter(AppOID id) {
        super(id);
    }
    
    /**
     * @see com.hp.itsm.deletion.Deleter#initDeletionTarget()
     */
    protected void initDeletionTarget() {
        // no-op for UI rules
    }
    
    /**
     * Returns the name of this UIRule.
     */
    public String getTargetName() {
        String targetName = null;
        
        AppUIRuleInfo uiRule = AppUIRules.getRule(getDeletionTargetID());
        
        if( uiRule != null ) {
            targetName = uiRule.getName();
        }
            
        return targetName;
    }
    
    /**
     * Deletes the UIRule that represents the parameter.
     * 
     * @param id
     *            The ID of the UI Rule to delete.
     * @throws NullPointerException
     *             If <code>id</code> is <code>null</code>.
     * @throws DeleteException
     *             If something goes wrong.
     */
    public void delete(AppOID id) throws DeleteException {
        if ( id == null ) {
            throw new NullPointerException(
                    DELETION_ERROR_MSG_PREFIX + " The ID of UI rule to delete cannot be null.");
        }
        setDeletionTargetID(id);
        
        AppUIRuleInfo uiRule = AppUIRules.getRule( id );
        if( uiRule != null ) { // We grab the name, in case we need to report it as a deletion.
            // getTargetName() looks up the stored target ID, now id, and must run before the rule
            // is removed.
            String targetName = getTargetName();
            AppUIRules.removeRule(AppUIManager.getSession(), uiRule);
            
            // A rule still found after removal means it did not take effect, which is reported as
            // a DeleteException.
            if ( AppUIRules.getRule(id) != null ) { // the rule should NOT be returnable
                throw new DeleteException(
                        DELETION_ERROR_MSG_PREFIX + " failed to delete UI Rule \""
                        + targetName + "\".  See client log file for details.");
            } else {
                AppLog.log("System",
                        DELETION_MSG_PREFIX + " successfully deleted UI Rule \""
                        + targetName + "\" (" + id + ")");
            }
        } else {
            throw new DeleteException(
                    DELETION_ERROR_MSG_PREFIX + " unknown UI rule (" + id + ")");
        }
    }
}
