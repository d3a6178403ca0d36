package com.hp.itsm.servicedesk.cl;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;

/**
 * Predecessor relations of workorders (281478685589508): each names the successor workorder
 * (281478685589509) and one of its predecessors (281478685589511).
 */
public class PredecessorRelUtilities {

	private static final long RELATION = 281478685589508L, SUCCESSOR = 281478685589509L, PREDECESSOR = 281478685589511L;
	/** The date a workorder was finished; none while it is open. */
	private static final long FINISHED = 556335112L;

	/** True when one of the workorder's predecessors is still open. */
	public static boolean getPredecessorsAreOpen(IAppEntity entity) {
		IAppEntitySet relations = entity.getSession().getEntityHome(RELATION)
				.find(new AppAttributeSelection(PREDECESSOR), new AppWhere(SUCCESSOR, entity.getID()));
		for (AppOID id : relations.getIdList()) {
			IAppEntity predecessor = relations.open(id).getValueAsEntity(PREDECESSOR);
			if (predecessor != null && predecessor.getValue(FINISHED) == null) {
				return true;
			}
		}
		return false;
	}
}
