package com.hp.itsm.blocking;

import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;

/**
 * View blocker.
 */
public class ViewBlocker extends Blocker {

	/**
	 * Only the ID is kept. The view is looked up again on each block call.
	 */
	public ViewBlocker(AppOID id) throws BlockException {
		super(id);
	}
	
	protected void initBlockObject() throws BlockException {
		// Do nothing, just need to override this method here so that the
		// BlockingManager.getBlockObject method does not get called in
		// the init.
	}
	
	/**
	 * An ID with no view is ignored. The view is saved only when its blocked flag changes.
	 */
	public void block(boolean blocked) throws BlockException {
		IAppViewInfo view = AppUIManager.getDataViewManager().getView(getBlockObjectID());
		if (view != null) {
			if (view.getBlocked() != blocked) {
				view.setBlocked(blocked);
				AppUIManager.getDataViewManager().saveView(true, view);
			}
		}
	}
	
}
