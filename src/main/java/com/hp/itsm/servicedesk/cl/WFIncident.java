package com.hp.itsm.servicedesk.cl;

/**
 * Incident: a disruption of a service, handled by the service desk.
 */
public class WFIncident extends WFSupportedEvents {
}
