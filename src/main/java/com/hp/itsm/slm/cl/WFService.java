package com.hp.itsm.slm.cl;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppEntity;

/**
 * Service: what the service desk supports for its customers. Its type tells how configuration
 * items take part in it: CIs use the service, or the service manages or supports CIs.
 */
public class WFService extends AppEntity {

	private static final long SERVICE_TYPE = 990000251L;

	/**
	 * The service type (a record of the service type code: 281484180390190 used, 281484180390192
	 * managed, 281484180390194 supported), or null when none is set.
	 */
	public AppOID getServiceType() {
		return getSubOID(SERVICE_TYPE);
	}
}
