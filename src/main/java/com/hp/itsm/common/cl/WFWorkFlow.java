package com.hp.itsm.common.cl;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppEntity;
import com.hp.itsm.servicedesk.cl.PredecessorRelUtilities;

/**
 * Workflow item (entity 555679794): the common base of service calls, incidents, problems,
 * changes and workorders. When its planned finish moves past the planned start of successors,
 * event 10020 asks whether they are to move along.
 */
public class WFWorkFlow extends AppEntity {

	public void setValue(long attribute, Object value) {
		super.setValue(attribute, value);
		if (attribute == PredecessorRelUtilities.END) {
			Throwable question = PredecessorRelUtilities.collectChangedEntities(this);
			if (question != null) {
				fireEntityEvent(10020, new AppOID[] { new AppOID(attribute) }, question);
			}
		}
	}
}
