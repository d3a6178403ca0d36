package com.hp.itsm.servicedesk.cl;

import com.hp.itsm.common.cl.WFWorkFlow;

/**
 * Workorder (entity 556859410).
 */
public class WFWorkorder extends WFWorkFlow {
}
