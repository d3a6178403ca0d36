package com.hp.itsm.servicedesk.cl;

import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppMsg;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppEntity;

/**
 * Relation between two service events of different kinds (service call, incident, problem,
 * change), each kind held in its own attribute, with a relation type.
 */
public class WFServiceEventRelation extends AppEntity {

	private static final long RELATION_TYPE = 923336769L;
	private static final long[] ENDS = { 936837133L, 936837137L, 936837135L, 166265L };
	/** Messages: a value is missing (with the attribute's caption); a relation links exactly two events. */
	private static final long MSG_REQUIRED = 281485990000001L, MSG_TWO_ENDS = 281485990000003L;

	/** Refuses a relation without a type, or that does not link exactly two events. */
	public void validateRecord() throws AppException {
		if (getSubOID(RELATION_TYPE) == null) {
			throw new AppException(AppMsg.create(MSG_REQUIRED,
					new Object[] { AppObjectModel.getAttributeInfo(RELATION_TYPE).getText() }).getMessage(),
					new AppOID[] { new AppOID(RELATION_TYPE) });
		}
		int ends = 0;
		for (long end : ENDS) {
			ends += getSubOID(end) != null ? 1 : 0;
		}
		if (ends != 2) {
			throw AppMsg.create(MSG_TWO_ENDS, null);
		}
	}
}
