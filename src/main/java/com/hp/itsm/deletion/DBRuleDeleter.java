package com.hp.itsm.deletion;

import com.hp.ifc.rep.rules.dbrules.AppDBRuleInfo;
import com.hp.ifc.rep.rules.dbrules.AppDBRules;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.util.AppLog;

/**
 * DB rules are handled through AppDBRules rather than as entities, so initDeletionTarget is
 * overridden to do nothing and getDeletionTarget() stays null.
 */
public class DBRuleDeleter extends Deleter {

    public DBRuleDeleter(AppOID id) {
        super(id);
    }
    
    /**
     * @see com.hp.itsm.deletion.Deleter#initDeletionTarget()
     */
    protected void initDeletionTarget() {
        // no-op for DB rules
    }
    
    /**
     * Returns the name of this DBRule.
     */
    public String getTargetName() {
        String targetName = null;
        
        AppDBRuleInfo rule = AppDBRules.getRule(getDeletionTargetID());
        
        if (rule != null) {
            targetName = rule.getName();
        }
        
        return targetName;
    }
    
    /**
     * Deletes the DBRule that represents the parameter.
     * 
     * @param id
     *            The ID of the DB Rule to delete.
     * @throws NullPointerException
     *             If <code>id</code> is <code>null</code>.
     * @throws DeleteException
     *             If something goes wrong.
     */
    public void delete(AppOID id) throws DeleteException {
        if ( id == null ) {
            throw new NullPointerException(
                    DELETION_ERROR_MSG_PREFIX + " the ID of the DB rule to delete cannot be null.");
        }
        setDeletionTargetID(id);

        AppDBRuleInfo rule = AppDBRules.getRule(id);
        if ( rule != null ) { // We grab the name in case we need to report it as a deletion.
            // getTargetName() looks up the stored target ID, now id, and must run before the rule
            // is removed.
            String targetName = getTargetName();

            AppDBRules.removeRule(AppUIManager.getSession(), AppDBRules.getRule(id));

            // Removal is checked by looking the rule up again; a rule still found means the
            // removal did not take effect.
            if ( AppDBRules.getRule(id) != null ) { // the rule should NOT be returnable
                throw new DeleteException(DELETION_ERROR_MSG_PREFIX + " failed to delete Database Rule \""
                        + targetName + "\".  See client log file for details.");
            } else {
                AppLog.log("System", DELETION_MSG_PREFIX + " successfully deleted Database Rule \""
                        + targetName + "\" (" + id + ")");
            }
        } else {
            throw new DeleteException(DELETION_ERROR_MSG_PREFIX + " unknown DB rule (" + id + ")");
        }
    }
}
