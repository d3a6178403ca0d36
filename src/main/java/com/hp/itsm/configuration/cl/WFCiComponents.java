package com.hp.itsm.configuration.cl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppMsg;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppCriterium;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppEntity;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;
import com.hp.itsm.common.cl.ITSMUtilities;

/**
 * Component link between two configuration items: the parent (801767440) holds the child
 * (801767438). The links form no cycle. A unique configuration item (796000273) is one thing, so
 * it is a component of one parent at most, and of unique parents only; a non-unique item has
 * non-unique components only.
 */
public class WFCiComponents extends AppEntity {

	private static final long CI = 796000260L, LINK = 801767433L, PARENT = 801767440L, CHILD = 801767438L,
			UNIQUE = 796000273L, PARENTS = 801767442L, COMPONENTS = 801767444L, CI_LABEL = 796000265L;
	/** Messages: a unique item has one parent at most; a chosen item cannot be linked so. */
	private static final long MSG_ONE_PARENT = 281485990000011L, MSG_NOT_LINKABLE = 281485990000012L;

	/** How many parents the link is about to be made for (by the generate wizard). */
	private int amount = 1;

	public void setAmount(int amount) {
		this.amount = amount;
	}

	/** A unique child cannot be the component of the several parents about to be generated. */
	public void transferChanges() {
		IAppEntity child = (IAppEntity) getValue(CHILD);
		if (amount > 1 && child != null && child.getValueAsBoolean(UNIQUE)) {
			throw new AppException(AppMsg.create(MSG_ONE_PARENT).getMessage(), new AppOID[] { new AppOID(COMPONENTS) });
		}
		super.transferChanges();
	}

	/**
	 * Restricts the where to the items that may become components of the item: not the item, its
	 * ancestors or its components, and no unique item that has a parent; for a non-unique item, no
	 * unique item at all.
	 */
	public static void getWhereCiChild(AppWhere where, AppOID ciId) {
		Set<AppOID> excluded = reached(CHILD, PARENT, ciId);
		excluded.addAll(linked(PARENT, CHILD, ciId));
		excluded.addAll(uniqueItems(true));
		IAppEntity ci = home(CI).open(ciId, null);
		if (ci != null && !ci.getValueAsBoolean(UNIQUE)) {
			excluded.addAll(uniqueItems(false));
		}
		exclude(where, excluded);
	}

	/**
	 * Restricts the where to the items that may become parents of the item: not the item, its
	 * descendants or its parents; for a unique item, unique items only.
	 */
	public static void getWhereCiParent(AppWhere where, AppOID ciId, Boolean ownerUnique) {
		Set<AppOID> excluded = reached(PARENT, CHILD, ciId);
		excluded.addAll(linked(CHILD, PARENT, ciId));
		if (Boolean.TRUE.equals(ownerUnique)) {
			List<AppOID> all = new ArrayList<AppOID>(Arrays.asList(home(CI).find(null, null).getIdList()));
			all.removeAll(uniqueItems(false));
			excluded.addAll(all);
		}
		exclude(where, excluded);
	}

	/**
	 * Vets the chosen items before any is linked to the owner: each must be one the where lets
	 * through, and a unique owner gets one parent at most. A refusal is shown and gives false.
	 */
	public static boolean checkParent(AppWhere where, AppOID ciId, IAppEntity owner, AppOID[] chosen, long boundAttribute) {
		long message = 0;
		if (!Arrays.asList(home(CI).find(null, where).getIdList()).containsAll(Arrays.asList(chosen))) {
			message = MSG_NOT_LINKABLE;
		} else if (boundAttribute == PARENTS && owner.getValueAsBoolean(UNIQUE)
				&& ((IAppEntitySet) owner.getValue(PARENTS)).getIdList().length + chosen.length > 1) {
			message = MSG_ONE_PARENT;
		}
		if (message != 0) {
			AppMessageBox.showError(CI_LABEL, AppMsg.create(message));
		}
		return message == 0;
	}

	private static AppEntityHome home(long entity) {
		return AppUIManager.getSession().getEntityHome(entity);
	}

	private static void exclude(AppWhere where, Set<AppOID> excluded) {
		AppCriterium criterium = new AppCriterium(21L, excluded.toArray(new AppOID[0]));
		criterium.setNegator(true);
		where.putValue(1, criterium);
	}

	/** The items that the links of the item lead to: from the item in the "from" attribute to "to". */
	private static List<AppOID> linked(long from, long to, AppOID ciId) {
		return ITSMUtilities.getLinked(AppUIManager.getSession(), LINK, from, ciId, to);
	}

	/** The item and every item that the links lead to from it, link after link. */
	private static Set<AppOID> reached(long from, long to, AppOID ciId) {
		Set<AppOID> reached = new LinkedHashSet<AppOID>();
		List<AppOID> next = new ArrayList<AppOID>(List.of(ciId));
		while (!next.isEmpty()) {
			AppOID id = next.remove(0);
			if (reached.add(id)) {
				next.addAll(linked(from, to, id));
			}
		}
		return reached;
	}

	/** The unique items: those that are a component already (true), or all of them (false). */
	private static List<AppOID> uniqueItems(boolean linkedOnly) {
		AppAttributeSelection selection = new AppAttributeSelection();
		selection.putValue(linkedOnly ? CHILD : 21L);
		selection.putValue(linkedOnly ? new AppOID[] { new AppOID(CHILD), new AppOID(UNIQUE) } : new AppOID[] { new AppOID(UNIQUE) });
		AppRecordset rs = home(linkedOnly ? LINK : CI).load(selection, null);
		List<AppOID> ids = new ArrayList<AppOID>();
		for (rs.moveFirst(); !rs.getEOF(); rs.moveNext()) {
			if (rs.getField(1).getBoolean()) {
				ids.add(new AppOID(rs.getField(0).getLong()));
			}
		}
		return ids;
	}
}
