package com.hp.itsm.deletion;

import com.hp.ifc.types.AppOID;
import com.hp.itsm.blocking.BlockingManager;

public class DeleterFactory {
    
    /**
     * The one and only instance of DeleterFactory in this ClassLoader's world.
     */
    private static DeleterFactory instance = null;
    
    
    /**
     * Private constructor; does nothing.
     */
    private DeleterFactory() {
        
    }
    
    
    /**
     * Returns the DeleterFactory instance.
     * 
     * @return The DeleterFactory instance.
     */
    public static DeleterFactory getInstance() {
        if (instance == null) {
            instance = new DeleterFactory();
        }
        return instance;
    }
    
    
    /**
     * Creates the appropriate IDeleter based on the type of the item represented by
     * <code>id</code>. For example, if <code>id</code> is the AppOID of an Action,
     * it will return the IDeleter that is appropriate for deleting Actions.
     * 
     * @param id
     *            The AppOID that is of one of the types that DeleterFactory can create
     *            IDeleter's for.
     * @return An IDeleter that is appropriate for the type of the item represented by
     *         <code>id</code>, or null if <code>id</code> is null.
     * @throws DeleteException
     *             If the type of <code>id</code> has no IDeleter.
     */
    public IDeleter create(AppOID id) throws DeleteException {
        IDeleter deleter = null;
        BlockingManager bm = BlockingManager.getInstance();
        
        // A null ID yields a null deleter rather than an exception, so callers must check the
        // result.
        if (id != null) {
            // The first matching type wins, so the order of these checks decides the deleter if an
            // ID matches more than one type.
            if (bm.isDBRule(id)) {
                deleter = new DBRuleDeleter(id);
            }
            else if (bm.isUIRule(id)) {
                deleter = new UIRuleDeleter(id);
            }
            else if (bm.isAction(id)) {
                deleter = new ActionDeleter(id);
            }
            else if (bm.isTemplate(id)) {
                deleter = new TemplateDeleter(id);
            }
            else if (bm.isView(id)) {
                deleter = new ViewDeleter(id);
            }
            else {
                // An ID of any other type is rejected here rather than returning null.
                throw new DeleteException(Deleter.DELETION_ERROR_MSG_PREFIX + " unknown type for ID (" + id + ")");
            }
        }
        
        return deleter;
    }
    
}
