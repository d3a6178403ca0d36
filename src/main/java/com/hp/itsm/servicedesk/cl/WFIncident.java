package com.hp.itsm.servicedesk.cl;

import java.util.Objects;

import com.hp.ifc.types.AppOID;

/**
 * Incident: a disruption of a service, handled by the service desk. A change of its configuration
 * item is raised as event 10010, so that the service it was linked to for the KPI drill-down can
 * be cleared.
 */
public class WFIncident extends WFSupportedEvents {

	private static final long CONFIGURATION_ITEM = 884867074L;

	public void setValue(long attribute, Object value) {
		AppOID before = getSubOID(CONFIGURATION_ITEM);
		super.setValue(attribute, value);
		if (attribute == CONFIGURATION_ITEM && !Objects.equals(before, getSubOID(CONFIGURATION_ITEM))) {
			fireEntityEvent(10010, new AppOID[] { new AppOID(CONFIGURATION_ITEM) }, value);
		}
	}
}
