// Stand-in for the client framework's project (plan) view: for each record of its entity type, the
// tasks that the start-date path leads to, with their start and end dates and, once a cartridge
// gives the predecessor relation, each task's predecessors.
package com.hp.ifc.rep.views;

import com.hp.ifc.rep.AppRoleInfo;
import com.hp.ifc.types.AppOID;

public class AppProjectViewInfo extends AppAbstractViewInfo {

	/** The relation entity between tasks, with its predecessor and successor attributes. */
	public static class PredecessorInfo {

		final long relation, successor, predecessor;

		public PredecessorInfo(long relation, long predecessor, long successor) {
			this.relation = relation;
			this.successor = successor;
			this.predecessor = predecessor;
		}
	}

	public static class TypeInfo extends AppAbstractViewInfo.TypeInfo {

		public Class getViewerClass() {
			return AppProjectView.class;
		}
	}

	AppFieldInfo startDate, endDate;
	PredecessorInfo predecessorInfo;

	public AppProjectViewInfo(AppOID entityID, AppOID viewID, AppRoleInfo roleInfo) {
		super(entityID, viewID, roleInfo);
	}

	public void setStartDate(AppFieldInfo field) {
		startDate = field;
	}

	public void setEndDate(AppFieldInfo field) {
		endDate = field;
	}

	public void setPredecessorInfo(PredecessorInfo info) {
		predecessorInfo = info;
	}

	public int getType() {
		return 10;
	}

	public boolean validate() {
		return startDate != null && endDate != null;
	}
}
