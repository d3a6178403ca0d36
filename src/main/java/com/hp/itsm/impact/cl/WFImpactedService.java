package com.hp.itsm.impact.cl;

import com.hp.ifc.types.AppOID;

/**
 * A service in the tree of an impact query: an impacted service, or a service it uses that is not
 * impacted and is shown for context. Only impacted services have their used services as children.
 */
public class WFImpactedService {

	private final AppOID serviceID;
	private final String name;
	private final boolean impacted;
	private final WFImpactedService parent;
	private WFImpactedService[] childServices;

	WFImpactedService(AppOID serviceID, String name, boolean impacted, WFImpactedService parent) {
		this.serviceID = serviceID;
		this.name = name;
		this.impacted = impacted;
		this.parent = parent;
	}

	public AppOID getServiceID() {
		return serviceID;
	}

	public String getName() {
		return name;
	}

	public boolean isImpacted() {
		return impacted;
	}

	/** The service that uses this one in the tree, or null for a root. */
	public WFImpactedService getParent() {
		return parent;
	}

	/** The services this one uses, or null for a leaf. */
	public WFImpactedService[] getChildServices() {
		return childServices;
	}

	void setChildServices(WFImpactedService[] childServices) {
		this.childServices = childServices;
	}
}
