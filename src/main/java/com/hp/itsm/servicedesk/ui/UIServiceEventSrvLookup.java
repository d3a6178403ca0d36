/*
 * Extends a lookup field with quick-find menu items and a choose action that search for services
 * related to the field's entity. createActionMenu builds the items from the entity's current
 * values and enables each only when the referenced entity exists, has an ID and the field is
 * editable. Running an item calls one of the private quickFind methods. Each of these sets a
 * one-off where clause on the field, runs find and then clears the where clause so later searches
 * run without it.
 */
package com.hp.itsm.servicedesk.ui;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.fld.AppLookupField;
import com.hp.ifc.util.marshal.AppCriterium;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;
import com.hp.itsm.servicedesk.cl.WFServiceCall;
import com.hp.itsm.slm.cl.WFService;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.widgets.Composite;

/**
 * $Workfile: UIServiceEventSrvLookup.java $ $Revision: 6 $
 */
public class UIServiceEventSrvLookup extends AppLookupField {
    /** Revision number of this class. */
	public static final String REVISION = "$Revision: 6 $";

	/** Constructor. */
	public UIServiceEventSrvLookup(final AppSession session, final Composite parent,
			final int style) {
		super(session, parent, style);
	}
		
	/**
	 * The items are added after the inherited menu is built; JFace appendToGroup rejects a group
	 * name that the manager does not already contain, so CustomQuickFind must exist by then.
	 */
	protected void createActionMenu(final IMenuManager man) {
		super.createActionMenu(man);
		
		final IAppEntity parent = getEntity();
		
        // Service calls get items chosen by subcontract state: subcontract calls get three
        // entity-based searches, other calls one caller-based search.
        if (parent instanceof WFServiceCall) {
        	final WFServiceCall serviceCall = (WFServiceCall) parent;
			if (serviceCall.isSubcontractCall()) {
                final Action managingCiItem = new Action(AppUIManager
                        .getLabelText(281485044678670L)) {
                    public void run() {
                        quickFindServiceManagingCi();
                    }
                };

                final Action supportingCiItem = new Action(AppUIManager
                        .getLabelText(281485044678674L)) {
                    public void run() {
                        quickFindServiceSupportingCi();
                    }
                };

                final Action usedByServiceItem = new Action(AppUIManager
                        .getLabelText(281485100318736L)) {
                    public void run() {
                        quickFindServicesUsedByService();
                    }
                };

                // Both items read the same entity from attribute 884867074; for example, a call
                // with that attribute empty still shows both items, only disabled.
                final IAppEntity ci = (IAppEntity) parent
                        .getValue(884867074L);
                managingCiItem.setEnabled(ci != null && ci.getID() != null && !getReadonly());

                supportingCiItem.setEnabled(ci != null && ci.getID() != null && !getReadonly());

                final IAppEntity service = (IAppEntity) parent
                        .getValue(281478535249927L);
                // The service type is read only when a service is set, so the cast to WFService
                // never sees null; the item is enabled just for an editable field whose service
                // has an ID and a type equal to 281484180390190.
                final AppOID serviceType = service == null ? null : ((WFService) service).getServiceType();
                if (service != null && service.getID() != null && serviceType != null && !getReadonly()) {
                    usedByServiceItem.setEnabled(serviceType.equals(281484180390190L));
                } else {
                    usedByServiceItem.setEnabled(false);
                }

				man.appendToGroup("CustomQuickFind", managingCiItem);

				man.appendToGroup("CustomQuickFind", supportingCiItem);

				man.appendToGroup("CustomQuickFind", usedByServiceItem);
			} else {
                final Action usedByCallerItem = new Action(AppUIManager
                        .getLabelText(281485156024322L)) {
                    public void run() {
                        quickFindServicesUsedByCaller();
                    }
                };

                // Enabled only for a caller with an ID in an editable field; running it uses the
                // same search that onChoose runs for service calls.
                final IAppEntity caller = (IAppEntity) parent
						.getValue(70378L);

				usedByCallerItem.setEnabled(caller != null && caller.getID() != null && !getReadonly());

				man.appendToGroup("CustomQuickFind", usedByCallerItem);
			}
		}

		// This item is added for any non-null entity, service call or not; a null entity adds
		// nothing beyond the inherited menu.
		final Action usedByCiItem = new Action(AppUIManager
				.getLabelText(281478324158539L)) {
			public void run() {
				quickFindServiceUsedByCi();
			}
		};
		
		if (parent != null) {
			final IAppEntity ci = (IAppEntity) parent
					.getValue(884867074L);
	
			usedByCiItem.setEnabled(ci != null && ci.getID() != null && !getReadonly());
	
			man.appendToGroup("CustomQuickFind", usedByCiItem);
        }
	}

	/** QuickFind for the services used by the caller of this service call. */
	private void quickFindServicesUsedByCaller() {
		IAppEntity entity = getEntity();
		// Delegates to the service call's own findService; for a null entity or any other entity
		// type it does nothing.
		if ((entity != null) && entity instanceof WFServiceCall) {
			WFServiceCall serviceCall = (WFServiceCall) entity;
			serviceCall.findService();
		}
	}

	/** QuickFind for the services managed by the CI of this service call. */
	private void quickFindServiceManagingCi() {
		final IAppEntity entity = getEntity();
		if (entity != null) {
			// The entity's sub-OID in attribute 884867074 is the value put into the criterion with
			// the two-OID array; a null entity skips the search entirely.
			final AppOID ciId = entity.getSubOID(884867074L);
			
			final AppCriterium c = new AppCriterium();
			final AppOID[] cis = new AppOID[]{
					new AppOID(281484135235617L),
						new AppOID(21L)
					};
			c.putValue(cis, ciId);
			final AppWhere w = new AppWhere();
			w.putValue(1, c);
			
			// The where clause replaces the field's own only for the find below and is set back to
			// null right after.
			setWhere(w);
			
			// The find title uses the same label ID as the menu item that triggers it.
			find(entity.getSession().getDictionary().getLabelText(281485044678670L));
			
			setWhere(null);
		}
	}

	/** QuickFind for the services supported by the CI of this service call. */
	private void quickFindServiceSupportingCi() {
		final IAppEntity entity = getEntity();
		if (entity != null) {
			// Same steps as the managing search; only the first OID of the array and the label
			// differ.
			final AppOID ciId = entity.getSubOID(884867074L);
			
			final AppCriterium c = new AppCriterium();
			final AppOID[] cis = new AppOID[]{
					new AppOID(281484135235629L),
					new AppOID(21L)
					};
			c.putValue(cis, ciId);
			final AppWhere w = new AppWhere();
			w.putValue(1, c);
			
			setWhere(w);
			
			find(entity.getSession().getDictionary().getLabelText(281485044678674L));
			
			setWhere(null);
		}
	}
	
	/** QuickFind for all services used by this service. */
	private void quickFindServicesUsedByService() {
		final IAppEntity entity = getEntity();
		if (entity != null) {
			// Matches on the sub-OID from attribute 281478535249927, the same attribute the menu
			// checks for a service, instead of attribute 884867074.
			final AppOID serviceId = entity.getSubOID(281478535249927L);
			
			final AppCriterium c = new AppCriterium();
			final AppOID[] services = new AppOID[]{
					new AppOID(281484158894405L),
					new AppOID(281484155814206L)
					};
			c.putValue(services, serviceId);
			final AppWhere w = new AppWhere();
			w.putValue(1, c);
			
			setWhere(w);
			
			find(entity.getSession().getDictionary().getLabelText(281485100318736L));
			
			setWhere(null);
		}
	}
	
	/** QuickFind for all services used by the CI of this entity. */
	private void quickFindServiceUsedByCi() {
		final IAppEntity entity = getEntity();
		if (entity != null) {
			// Reads attribute 884867074 like the managing and supporting searches but with a
			// different OID pair, and it runs for any entity type.
			final AppOID ciId = entity.getSubOID(884867074L);
			
			final AppCriterium c = new AppCriterium();
			final AppOID[] cis = new AppOID[]{
					new AppOID(281478419251391L),
					new AppOID(281478419251387L)
					};
			c.putValue(cis, ciId);
			final AppWhere w = new AppWhere();
			w.putValue(1, c);
			
			setWhere(w);
			
			find(entity.getSession().getDictionary().getLabelText(281478324158539L));
			
			setWhere(null);
		}
	}
	
	/** For a service call, choose runs the search for the services used by the caller. */
	protected void onChoose() {
		final IAppEntity entity = getEntity();
		// Service calls replace the inherited choose behaviour with the caller-based search; every
		// other entity, and a null one, keeps the inherited behaviour.
		if ((entity != null) && entity instanceof WFServiceCall) {
			quickFindServicesUsedByCaller();
		} else {
			super.onChoose();
		}
	}
}
