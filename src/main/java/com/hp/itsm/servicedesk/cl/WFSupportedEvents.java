package com.hp.itsm.servicedesk.cl;

import com.hp.itsm.common.cl.WFWorkFlow;

/**
 * Service event that a service supports: the common base of service calls and incidents, which
 * both name a service (281478535249927) and a configuration item (884867074).
 */
public class WFSupportedEvents extends WFWorkFlow {
}
