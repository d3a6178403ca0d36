package com.hp.itsm.common.cl;

import java.util.Arrays;
import java.util.Map;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppCriterium;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppEntity;
import com.hp.ifc.wf.IAppEntity;
import com.hp.itsm.servicedesk.cl.PredecessorRelUtilities;

/**
 * Workflow item (entity 555679794): the common base of service calls, incidents, problems,
 * changes and workorders. When its planned finish moves past the planned start of successors,
 * event 10020 asks whether they are to move along. Each kind of item has a status attribute whose
 * codes define its workflow: the code flagged as closing is the status of a closed item, the code
 * flagged as the reply the status of an item that its assignee has answered.
 */
public class WFWorkFlow extends AppEntity {

	/** The status attribute of each kind of item. */
	private static final Map<Long, Long> STATUS = Map.of(563019801L, 662896684L, 743309320L, 743309345L,
			717488173L, 717488241L, 724041768L, 724041782L, 556859410L, 854589449L);
	/** The flags of a status code: the closing status, the reply status. */
	private static final long CLOSING = 990010101L, REPLY = 990010102L;
	private static final long CURRENT_ASSIGNMENT = 665649208L, ASSIGNED_PERSON = 665649185L,
			ASSIGNED_WORKGROUP = 665649183L;

	public void setValue(long attribute, Object value) {
		super.setValue(attribute, value);
		if (attribute == PredecessorRelUtilities.END) {
			Throwable question = PredecessorRelUtilities.collectChangedEntities(this);
			if (question != null) {
				fireEntityEvent(10020, new AppOID[] { new AppOID(attribute) }, question);
			}
		}
	}

	/**
	 * Closes the item: it takes the closed status and is saved at once, from a list as from its
	 * window.
	 */
	public void actionCloseStatus() {
		setStatus(CLOSING);
		saveEdit();
	}

	/**
	 * Answers the item as the logged-in user: it takes the reply status, and its current assignment
	 * goes to the user, in the assigned workgroup when the user is a member of it, else in the
	 * user's first workgroup. The item is not saved: its window saves it.
	 */
	public void reply() {
		setStatus(REPLY);
		IAppEntity assignment = getValueAsEntity(CURRENT_ASSIGNMENT);
		AppOID[] workgroups = ITSMUtilities.getCurrentWorkgroups(getSession());
		if (assignment != null && workgroups.length > 0) {
			if (!Arrays.asList(workgroups).contains(assignment.getSubOID(ASSIGNED_WORKGROUP))) {
				assignment.setValue(ASSIGNED_WORKGROUP, workgroups[0]);
			}
			assignment.setValue(ASSIGNED_PERSON, ITSMUtilities.getCurrentPerson(getSession()));
		}
	}

	/** Sets the status code with the flag, when the item's kind has a status and such a code. */
	private void setStatus(long flag) {
		Long status = STATUS.get(getEntity().longValue());
		AppEntityInfo codes = status == null ? null : AppObjectModel.getAttributeInfo(status).getEntityToInfo();
		if (codes != null) {
			AppWhere where = new AppWhere();
			where.putValue(1, new AppCriterium(flag, Boolean.TRUE));
			AppOID[] found = getSession().getEntityHome(codes.getID()).find(new AppAttributeSelection(flag), where).getIdList();
			if (found.length > 0) {
				setValue(status, found[0]);
			}
		}
	}
}
