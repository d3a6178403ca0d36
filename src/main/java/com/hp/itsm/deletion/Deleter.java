package com.hp.itsm.deletion;

import com.hp.ifc.rep.AppException;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.wf.IAppEntity;
import com.hp.itsm.blocking.BlockingManager;

/**
 * Abstract class that may be subclassed to create concrete deletion classes.
 */
public abstract class Deleter implements IDeleter {
    
    /**
     * Shared by all deleters; each message appends its own text after the prefix, so a change here
     * shows in every log line and exception.
     */
    public static final String DELETION_ERROR_MSG_PREFIX = "Bulk/Selective Deletion ERROR: ";
    public static final String DELETION_MSG_PREFIX = "Bulk/Selective Deletion: ";
    
    
    /**
     * The AppOID of the object that we should delete.
     */
    private AppOID deletionTargetID = null;
    
    
    /**
     * The IAppEntity corresponding to the object that we should delete.
     */
    private IAppEntity deletionTarget = null;
    
    
    public Deleter() {
        
    }

    /**
     * Constructor, stores <code>deletionTargetID</code>.
     * 
     * @param deletionTargetID
     *            The ID of the item to delete.
     */
    public Deleter(AppOID deletionTargetID) {
        setDeletionTargetID(deletionTargetID);
        // Called from the constructor, so a subclass override runs before that subclass's own
        // fields are initialised; the DB and UI rule deleters override it to do nothing.
        initDeletionTarget();
    }
    
    
    /**
     * Initializes the DeletionTarget.
     */
    protected void initDeletionTarget() {
        setDeletionTarget(BlockingManager.getInstance().getItem(getDeletionTargetID()));
    }
    

    /**
     * Returns the deletionTarget.
     * 
     * @return Returns the deletionTarget.
     */
    public IAppEntity getDeletionTarget() {
        // Loaded lazily; while the lookup returns null, every call repeats it.
        if ( deletionTarget == null )
            this.initDeletionTarget();
        return deletionTarget;
    }

    
    /**
     * Sets the deletionTarget.
     * 
     * @param newDeletionTarget
     *            The deletionTarget to set.
     */
    public void setDeletionTarget(IAppEntity newDeletionTarget) {
        deletionTarget = newDeletionTarget;
    }

    
    /**
     * Returns the deletionTargetID.
     * 
     * @return Returns the deletionTargetID.
     */
    public AppOID getDeletionTargetID() {
        return deletionTargetID;
    }

    
    /**
     * Sets the deletionTargetID and drops the deletionTarget loaded for the previous one.
     * 
     * @param newDeletionTargetID
     *            The deletionTargetID to set.
     */
    public void setDeletionTargetID(AppOID newDeletionTargetID) {
        deletionTargetID = newDeletionTargetID;
        deletionTarget = null;
    }
    
    
    /**
     * @see com.hp.itsm.deletion.IDeleter#delete()
     */
    public void delete() throws DeleteException {
        AppOID delTargetID = this.getDeletionTargetID();
        // With no stored ID this does nothing and throws nothing.
        if ( delTargetID != null )
            this.delete(delTargetID);
    }

    
    /**
     * Deletes the item with the given ID and logs the result.
     */
    public void delete(AppOID id) throws DeleteException, AppException {
        if (id == null) {
            throw new NullPointerException(DELETION_ERROR_MSG_PREFIX +
                    " The ID of the Action to delete cannot be null.");
        }
        
        setDeletionTargetID(id);
        
        // Null here means BlockingManager knows no item for the ID, which is reported as a
        // DeleteException.
        IAppEntity item = getDeletionTarget();
        if (item != null) {
            // grab the name before we delete the item for logging/reporting
            // purposes
            String targetType = item.getEntityInfo().getName();
            String itemName = this.getTargetName();
            item.destroy(false); // delete the item
            // Log success message.
            AppLog.log("System", DELETION_MSG_PREFIX + " successfully deleted " + targetType + " " +
                    itemName + " (" + id + ")");
        } else {
            throw new DeleteException(DELETION_ERROR_MSG_PREFIX +
                    " failed to delete item, unknown ID (" + id + ")");
        }
    }
}
