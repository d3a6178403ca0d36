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
		boolean changed = attribute == CONFIGURATION_ITEM && !Objects.equals(getSubOID(CONFIGURATION_ITEM), idOf(value));
		super.setValue(attribute, value);
		if (changed) {
			fireEntityEvent(10010, new AppOID[] { new AppOID(CONFIGURATION_ITEM) }, value);
		}
	}

	private static Object idOf(Object value) {
		return value instanceof com.hp.ifc.wf.IAppEntity ? ((com.hp.ifc.wf.IAppEntity) value).getID() : value;
	}
}
