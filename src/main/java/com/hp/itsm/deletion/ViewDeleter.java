/*
 * Deletes a View by looking it up by ID and reading its name. It then removes the view from the
 * session's view store, unregisters it from the data view manager and logs the result.
 * Construction still runs the inherited initDeletionTarget, which loads an entity for the ID.
 */
package com.hp.itsm.deletion;

import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.views.AppViews;
import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.util.AppLog;

/**
 * For deleting Views. 
 */
public class ViewDeleter extends Deleter {

    /**
     * @param id Id of the object.
     */
    public ViewDeleter(AppOID id) {
        super(id);
    }
    
    /**
     * Returns the name of the view.
     */
    public String getTargetName() {
        String targetName = null;
        // The name comes from the data view manager's copy of the view through toString, not from
        // the entity that Deleter loads.
        IAppViewInfo view = AppUIManager.getDataViewManager().getView(getDeletionTargetID());

        if (view != null) {
            targetName = view.toString();
        }

        return targetName;
    }
    
    public void delete(AppOID id) throws DeleteException, AppException {
        if (id == null) { 
            throw new NullPointerException(
                    DELETION_ERROR_MSG_PREFIX + " The ID of the view to delete cannot be null.");
        }
        // Stores id so that getTargetName looks up this view rather than the one given at
        // construction.
        setDeletionTargetID(id);
        
        IAppViewInfo view = AppViews.getView(id);
        if(view != null) {
            // Read before removal and unregistering, so the logged name is taken while the view is
            // still registered.
            String targetName = getTargetName();
            AppViews.getSingleton().removeInfo(AppUIManager.getSession(), view);     
            AppUIManager.getDataViewManager().unRegisterView(view);   
            AppLog.log("System",
                    DELETION_MSG_PREFIX + " successfully deleted View \""
                    + targetName + "\" (" + id + ")");
        } else {
            // An ID with no view fails instead of passing silently.
            throw new DeleteException(
                    DELETION_ERROR_MSG_PREFIX + " unknown view (" + id + ")");
        }
        
    }


}
