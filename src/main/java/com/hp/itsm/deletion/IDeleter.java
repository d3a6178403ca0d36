package com.hp.itsm.deletion;

/**
 * An interface for deletion classes.
 */
public interface IDeleter {
    
    /**
     * Returns the name of the item to be deleted.
     */
    public String getTargetName();
    
    
    /**
     * Performs whatever deletion operation is needed in order to delete the
     * item this deleter was created for.
     */
    public void delete() throws DeleteException;
    
}
