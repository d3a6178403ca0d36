package com.hp.itsm.deletion;

/**
 * Checked exception, so every caller of delete() must handle or declare it.
 */
public class DeleteException extends Exception {
    
    /**
     * Constructs an instance of DeleteException with the specified detail message.
     * 
     * @param msg
     *            The detail message.
     */
    public DeleteException(String msg) {
        super(msg);
    }
    
}
