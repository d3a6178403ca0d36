package com.hp.itsm.servicedesk.cl;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppAdvancedFind;
import com.hp.ifc.util.marshal.AppCriterium;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.IAppEntity;

/**
 * Service call: a caller's request to the service desk. A subcontract call is one that the desk
 * opened to have another service call or an incident handled; its supported-event record names
 * that source.
 */
public class WFServiceCall extends WFSupportedEvents {

	private static final long SUPPORTED_EVENT = 281484269453314L, SOURCE_CALL = 281484269453330L,
			SOURCE_INCIDENT = 281484269453332L;
	private static final long CALLER_ORGANIZATION = 70378L, SERVICE = 281478535249927L;
	/** The service type, its customers (a set) and a customer's organization. */
	private static final long SERVICE_ENTITY = 281478419251378L, CUSTOMERS = 990000253L, CUSTOMER_ORGANIZATION = 990000256L;

	/** True for a call opened to have another service call or an incident handled. */
	public boolean isSubcontractCall() {
		IAppEntity link = getValueAsEntity(SUPPORTED_EVENT);
		return link != null && (link.getSubOID(SOURCE_CALL) != null || link.getSubOID(SOURCE_INCIDENT) != null);
	}

	/**
	 * Lets the user choose the call's service in an advanced find of the services that the
	 * caller's organization is a customer of; true when a service was chosen and set.
	 */
	public boolean findService() {
		AppCriterium customer = new AppCriterium();
		customer.putValue(new AppOID[] { new AppOID(CUSTOMERS), new AppOID(CUSTOMER_ORGANIZATION) },
				getSubOID(CALLER_ORGANIZATION));
		AppWhere where = new AppWhere();
		where.putValue(1, customer);
		AppAdvancedFind find = new AppAdvancedFind(Display.getDefault().getActiveShell());
		find.setEntityInfo(AppObjectModel.getEntityInfo(new AppOID(SERVICE_ENTITY)));
		find.setWhere(where);
		find.setMultiSelect(false);
		if (find.show() != Window.OK || find.getSelectedItems().length == 0) {
			return false;
		}
		setValue(SERVICE, find.getSelectedItems()[0]);
		return true;
	}
}
