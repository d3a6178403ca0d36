package com.hp.itsm.common.cl;

import com.hp.ifc.wf.AppEntity;

/**
 * Workflow item (entity 555679794): the common base of service calls, incidents, problems,
 * changes and workorders.
 */
public class WFWorkFlow extends AppEntity {
}
