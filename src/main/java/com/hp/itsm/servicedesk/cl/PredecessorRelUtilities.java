package com.hp.itsm.servicedesk.cl;

import java.util.ArrayList;
import java.util.List;

import com.hp.ifc.rep.AppMsg;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.IAppEntity;
import com.hp.itsm.common.cl.ITSMUtilities;

/**
 * Predecessor relations between workorders (281478685589508) and between changes
 * (281478685130758). Each relation names the successor and its predecessor; a successor is not
 * to start before its predecessors finish. When an item's planned finish moves past the planned
 * start of its successors, those successors are kept here until the user lets updateEntities
 * move them.
 */
public class PredecessorRelUtilities {

	/** Planned start and finish, and the date an item was finished. */
	public static final long START = 70371L, END = 70372L, FINISHED = 556335112L;
	private static final long WORKORDER = 556859410L, CHANGE = 724041768L;
	/** Relation entity, successor attribute, predecessor attribute: of workorders, then of changes. */
	private static final long[][] RELATIONS = { { 281478685589508L, 281478685589509L, 281478685589511L },
			{ 281478685130758L, 281478685130759L, 281478685130761L } };
	/** The message that asks whether the successors are to be moved. */
	private static final long MOVE_SUCCESSORS = 281485990000010L;

	private static final List<IAppEntity> changed = new ArrayList<>();

	/** The relation of the entity's type, or null for a type without predecessors. */
	private static long[] relation(IAppEntity entity) {
		return entity.getEntityInfo().isA(new AppOID(WORKORDER)) ? RELATIONS[0]
				: entity.getEntityInfo().isA(new AppOID(CHANGE)) ? RELATIONS[1] : null;
	}

	/** The items on the given side (successor or predecessor attribute) of relations whose other side is the entity. */
	private static List<IAppEntity> related(IAppEntity entity, long[] relation, long side, long other) {
		List<IAppEntity> items = new ArrayList<>();
		for (AppOID id : ITSMUtilities.getLinked(entity.getSession(), relation[0], other, entity.getID(), side)) {
			items.add(entity.getSession().getEntityHome(entity.getEntityInfo().getID()).open(id, null));
		}
		return items;
	}

	/** True when one of the entity's predecessors is not finished. */
	public static boolean getPredecessorsAreOpen(IAppEntity entity) {
		long[] relation = relation(entity);
		if (relation != null) {
			for (IAppEntity predecessor : related(entity, relation, relation[2], relation[1])) {
				if (predecessor.getValue(FINISHED) == null) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Keeps the entity's successors that would start before its new planned finish, and returns the
	 * question to ask, or null when there are none.
	 */
	public static Throwable collectChangedEntities(IAppEntity entity) {
		changed.clear();
		long[] relation = relation(entity);
		Object end = entity.getValue(END);
		if (relation != null && end instanceof Double) {
			for (IAppEntity successor : related(entity, relation, relation[1], relation[2])) {
				Object start = successor.getValue(START);
				if (start instanceof Double && (Double) start < (Double) end) {
					changed.add(successor);
				}
			}
		}
		return changed.isEmpty() ? null : AppMsg.create(MOVE_SUCCESSORS, new Object[] { changed.size() });
	}

	/** The successors that updateEntities will move. */
	public static IAppEntity[] getChangedEntities() {
		return changed.toArray(new IAppEntity[0]);
	}

	/** Moves each kept successor to start at the entity's planned finish, keeping its duration. */
	public static void updateEntities(IAppEntity entity) {
		double end = (Double) entity.getValue(END);
		List<IAppEntity> moving = new ArrayList<>(changed);
		changed.clear();
		for (IAppEntity successor : moving) {
			double start = (Double) successor.getValue(START);
			Object successorEnd = successor.getValue(END);
			successor.beginEdit(false);
			successor.setValue(START, end);
			if (successorEnd instanceof Double) {
				successor.setValue(END, (Double) successorEnd + end - start);
			}
			successor.saveEdit();
		}
	}
}
