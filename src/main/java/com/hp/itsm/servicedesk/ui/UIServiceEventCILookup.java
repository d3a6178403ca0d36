/*
 * Lookup field that adds quick-find entries to its action menu, depending on the entity it belongs
 * to. A service call gets entries that filter by the caller user and by the caller's organization.
 * Supported events get three service-based entries, and at most one of them is enabled, chosen by
 * the linked service's type. Each quick find sets a temporary where clause, runs find with the
 * matching label, and then clears the where clause so that later lookups are not filtered.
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
import com.hp.itsm.servicedesk.cl.WFSupportedEvents;
import com.hp.itsm.slm.cl.WFService;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.widgets.Composite;

public class UIServiceEventCILookup extends AppLookupField
{

    public static final String REVISION = "$Revision: 5 $";
 
	public UIServiceEventCILookup(AppSession session, Composite parent, int style)
	{
		super(session, parent, style);
	}

	@Override
	protected void createActionMenu(IMenuManager man)
	{
		// The base entries are added first. JFace's appendToGroup requires the "CustomQuickFind"
		// group to be present in the manager already.
		super.createActionMenu(man);
		
		IAppEntity parent = getEntity();
		if (parent instanceof WFServiceCall)
		{
		    final Action ciUserItem = new Action(AppUIManager.getLabelText(161257L))
		    {
		        public void run()
		        {
		        	quickFindCiUser();
		        }
		    };		    
		    // Entries are still added when disabled. This one is enabled only when the parent has
		    // a value at this sub-OID and the field is not read-only.
		    ciUserItem.setEnabled(parent.getSubOID(70376L) != null && !getReadonly());
		    man.appendToGroup("CustomQuickFind", ciUserItem); //$NON-NLS-1$		    
	
		    final Action ownedByOrganizationItem = new Action(AppUIManager.getLabelText(281478301614084L))
		    {
		        public void run()
		        {
		        	quickFindCisOwnedByOrganization();
		        }
		    };		    
		    ownedByOrganizationItem.setEnabled(parent.getSubOID(70378L) != null && !getReadonly());
		    man.appendToGroup("CustomQuickFind", ownedByOrganizationItem); //$NON-NLS-1$		 
		    

		}
        // This is checked separately from the service call test, so an entity matching both types
        // would get all five entries.
        if(parent instanceof WFSupportedEvents)
        {
		    final Action usedByServiceItem = new Action(AppUIManager.getLabelText(281485044678658L))
		    {
		        public void run()
		        {
		        	quickFindCisUsedByService();
		        }
		    };	
		    

		    final Action managedByServiceItem = new Action(AppUIManager.getLabelText(281485044678662L))
		    {
		        public void run()
		        {
		        	quickFindCisManagedByService();
		        }
		    };	
		    
		    final Action supportedByServiceItem = new Action(AppUIManager.getLabelText(281485044678666L))
		    {
		        public void run()
		        {
		        	quickFindCisSupportedByService();
		        }
		    };	
            
		    // The three service actions are created in every case, but they are added to the menu
		    // only when the parent has a linked service.
		    IAppEntity service = parent.getValueAsEntity(281478535249927L);
		    if(null != service)
		    {
		        // The cast assumes that the linked entity is a WFService; any other type throws
		        // ClassCastException.
		        AppOID serviceType = ((WFService)service).getServiceType();
		        
		        // Each action's enabled state depends on an exact match of the service type. An
		        // unsaved service, a missing type or a read-only field disables all three.
		        if(null != service.getID() && null != serviceType && !getReadonly())
		        {
		            usedByServiceItem.setEnabled(serviceType.equals(281484180390190L));
		            managedByServiceItem.setEnabled(serviceType.equals(281484180390192L));
		            supportedByServiceItem.setEnabled(serviceType.equals(281484180390194L));
		        }
		        else
		        {
			        usedByServiceItem.setEnabled(false);
			        managedByServiceItem.setEnabled(false);
			        supportedByServiceItem.setEnabled(false);
		        }
		        
			    man.appendToGroup("CustomQuickFind", usedByServiceItem); //$NON-NLS-1$
			    man.appendToGroup("CustomQuickFind", managedByServiceItem); //$NON-NLS-1$
			    man.appendToGroup("CustomQuickFind", supportedByServiceItem); //$NON-NLS-1$
		    }
        }
	}

	/* Quick Find Helper Method
	 * 
	 */
	private void quickFindCiUser()
	{
		IAppEntity entity = getEntity();
		if (entity != null)
		{
			AppOID	caller = entity.getSubOID(70376L);
			AppCriterium c = new AppCriterium();
			AppOID[] users = { new AppOID(79722L), new AppOID(79707L) };
			// The criterion takes the array of two OIDs and matches it against the caller's OID.
			c.putValue(users, caller);
			AppWhere w = new AppWhere();
			w.putValue(1, c);
			setWhere(w);
			find(entity.getSession().getDictionary().getLabelText(161257L));
			// Clearing the where clause after find keeps this quick-find filter out of ordinary
			// lookups.
			setWhere(null);
		}
	}
	
	/* Quick Find Helper Method
	 * 
	 */
	private void quickFindCisOwnedByOrganization()
	{
		IAppEntity entity = getEntity();
		if (entity != null)
		{
			AppOID	callerOrganization = entity.getSubOID(70378L);
			
			// A where clause on a single attribute is enough here, so no criterion object is
			// built.
			AppWhere w = new AppWhere(80014L, callerOrganization);
			setWhere(w);
			find(entity.getSession().getDictionary().getLabelText(281478301614084L));
			setWhere(null);
		}
	}
	
	/* Event CI Quick Find Helper Method
	 * 
	 */
	private void quickFindCisUsedByService()
	{
		IAppEntity entity = getEntity();
		if (entity != null)
		{
			AppOID	serviceId = entity.getSubOID(281478535249927L);
			AppCriterium c = new AppCriterium();
			// As in quickFindCiUser, the criterion pairs an array of two OIDs with the service
			// OID.
			AppOID[] services = { new AppOID(281479051083796L), new AppOID(281478419251389L) };
			c.putValue(services, serviceId);
			AppWhere w = new AppWhere();
			w.putValue(1, c);
			setWhere(w);
			find(entity.getSession().getDictionary().getLabelText(281485044678658L));
			setWhere(null);
		}
	}
	
	/* Event CI Quick Find Helper Method
	 * 
	 */
	private void quickFindCisManagedByService()
	{
		IAppEntity entity = getEntity();
		if (entity != null)
		{
			AppOID	serviceId = entity.getSubOID(281478535249927L);
			AppCriterium c = new AppCriterium();
			// Unlike the used-by search, this criterion uses a single OID, which is paired with
			// the service id.
			c.putValue(281484135235639L, serviceId);
			AppWhere w = new AppWhere();
			w.putValue(1, c);
			setWhere(w);
			find(entity.getSession().getDictionary().getLabelText(281485044678662L));
			setWhere(null);
		}
	}
	
	/* Event CI Quick Find Helper Method
	 * 
	 */
	private void quickFindCisSupportedByService()
	{
		IAppEntity entity = getEntity();
		if (entity != null)
		{
			AppOID	serviceId = entity.getSubOID(281478535249927L);
			AppCriterium c = new AppCriterium();
			// This follows the same pattern as quickFindCisManagedByService and differs only in
			// the criterion OID and the label.
			c.putValue(281484135235646L, serviceId);
			AppWhere w = new AppWhere();
			w.putValue(1, c);
			setWhere(w);
			find(entity.getSession().getDictionary().getLabelText(281485044678666L));
			setWhere(null);
		}
	}	
}
