/*
 * Extends a lookup field so that creating a new item depends on the entity shown in the hosting
 * data window. The field's entity info ID selects an attribute pair, through which a successor is
 * read from that entity and a reference is taken from the successor. getNewItemAllowed blocks new
 * items when that reference is itself a new entity. onNewItem opens a new data window prefilled
 * with the reference, or empty when there is none.
 */
package com.hp.itsm.servicedesk.ui;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.ui.fld.AppLookupField;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;

public class UIPredecessorLookup extends AppLookupField {

	public static final String REVISION = "$Revision: $";

	public UIPredecessorLookup(AppSession session, Composite parent, int style) {
		super(session, parent, style);
	}
    //#######################################################################
    // Management New Items
    //-----------------------------------------------------------------------
    @Override
	protected boolean getNewItemAllowed() {
		// The superclass result can only be narrowed here, never widened.
		boolean allowed = super.getNewItemAllowed();
		if (allowed) {
			Window form = getForm();
			// When the form is not a data window with an entity, the superclass result is returned
			// unchanged.
			if (form instanceof IAppDataWindow &&
					((IAppDataWindow)form).getEntity() != null){
				IAppEntity parent
							= ((IAppDataWindow)form).getEntity();
				IAppEntity refValue = null;
				IAppEntity successor = null;
				AppOID refAttr;
				// Entity info 724041768 uses the first attribute pair; any other entity info falls
				// into the else branch.
				if (getEntityInfo().getID().longValue() == 
					724041768L){
					refAttr = new AppOID(281478669139976L);
					successor = parent.
				        getValueAsEntity(281478685130759L);
				}else{
					refAttr = new AppOID(724041792L);
					successor = parent.
			        	getValueAsEntity(281478685589509L);
				}
				if (successor != null){
					refValue = successor.getValueAsEntity(refAttr.longValue());
				}
				if (refValue != null){
					// New items are refused only when a reference exists and is still new. A
					// missing successor or reference leaves the superclass result in place.
					allowed = !refValue.isNew();
				}
			}
		}
		return allowed;
	}

	@Override
	protected void onNewItem() {
		try {
			IAppDataWindow dw = AppUIManager.createDataWindow(getShell(), getEntityInfo());
			if (dw != null) {
				// Set to false here, so the new window does not restrict transfer to changed
				// values only.
				dw.setOnlyTransferChangesWhenSave(false);
				// The closing handler comes from the superclass and is attached before the window
				// opens.
				dw.addOnClosing(cehOpenNewFormClosing);
				Window form = getForm();
				AppOID refAttr;
				if (form instanceof IAppDataWindow &&
					((IAppDataWindow)form).getEntity() != null){
					IAppEntity parent
								= ((IAppDataWindow)form).getEntity();
					AppOID refValue = null;
					IAppEntity successor = null;
					if (getEntityInfo().getID().longValue() == 
							724041768L){
						refAttr = new AppOID(281478669139976L);
						successor = parent.
					        getValueAsEntity(281478685130759L);
					}else{
						refAttr = new AppOID(724041792L);
						successor = parent.
				        	getValueAsEntity(281478685589509L);
					}
					if (successor != null){
						// The reference is read as an OID, not as an entity, because openNew takes
						// the attribute and its OID value to prefill the new item.
						refValue = successor.getSubOID(refAttr.longValue());
					}
					if (refValue != null){
						dw.openNew(null, refAttr, refValue, null, null);
					}else{
						// With no successor or no reference, the window opens as an empty new
						// item.
						dw.openNew();
					}
				}else{
					dw.openNew();
				}
				dw.show();

			}
		} catch(Throwable t) {
			// Any failure while creating or opening the window is shown under the field's label
			// text.
			AppMessageBox.showError(getLabelText(), t);
		}
	}    

}
