package com.hp.itsm.servicedesk.cl;

import java.util.ArrayList;
import java.util.List;

import com.hp.ifc.rep.AppException;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;
import com.hp.itsm.common.cl.WFWorkFlow;

/**
 * Workorder (entity 556859410). A workorder may plan values for attributes of its configuration
 * items. While those are not yet written to the CMDB, a change of its status is not taken at once
 * but raised as event 10001 with the new status, so that the user decides whether the CMDB is
 * updated first; the raised status is taken when the CMDB-updated flag is set.
 */
public class WFWorkorder extends WFWorkFlow {

	private static final long STATUS = 854589449L, CMDB_UPDATED = 281484348096523L, PLANNED_CI_VALUES = 990000300L,
			CONFIGURATION_ITEMS = 990000303L, CONFIGURATION_ITEM = 1135280139L, CI_ENTITY = 796000260L,
			PLANNED_ATTRIBUTE = 281484190089490L, PLANNED_VALUE = 281484187009030L, REQUIRED = 281484260737653L,
			MAKE_EMPTY = 281484260737654L;

	/** True while setValue applies a status without raising the event. */
	private boolean applying;
	/** The status last raised with event 10001. */
	private Object raisedStatus;

	public boolean hasPlannedCiValues() {
		Object values = getValue(PLANNED_CI_VALUES);
		return values instanceof IAppEntitySet && ((IAppEntitySet) values).getIdList().length > 0;
	}

	/**
	 * Writes each planned value into each configuration item of the workorder and saves the items.
	 * Returns the items that could not be updated, or null when all were.
	 */
	public IAppEntitySet executeCMDBUpdate() {
		IAppEntitySet planned = (IAppEntitySet) getValue(PLANNED_CI_VALUES);
		IAppEntitySet links = (IAppEntitySet) getValue(CONFIGURATION_ITEMS);
		List<AppOID> failed = new ArrayList<>();
		for (AppOID link : links.getIdList()) {
			IAppEntity ci = (IAppEntity) links.open(link, null).getValue(CONFIGURATION_ITEM);
			if (ci == null) {
				continue;
			}
			try {
				ci.beginEdit(false);
				for (AppOID id : planned.getIdList()) {
					IAppEntity value = planned.open(id, null);
					Object newValue = value.getValueAsBoolean(MAKE_EMPTY) ? null : value.getValue(PLANNED_VALUE);
					if (newValue == null && value.getValueAsBoolean(REQUIRED) && !value.getValueAsBoolean(MAKE_EMPTY)) {
						throw new AppException("Planned value missing for " + value.getSubOID(PLANNED_ATTRIBUTE));
					}
					ci.setValue(value.getSubOID(PLANNED_ATTRIBUTE).longValue(), newValue);
				}
				ci.saveEdit();
			} catch (AppException e) {
				ci.cancelEdit();
				failed.add(ci.getID());
			}
		}
		return failed.isEmpty() ? null
				: getSession().getEntityHome(CI_ENTITY).find(new AppAttributeSelection(), new AppWhere(21L, failed.toArray(new AppOID[0])));
	}

	/** A new status is raised as event 10001 while planned CI values wait for the CMDB update. */
	public void setValue(long attribute, Object value) {
		if (attribute == STATUS && !applying && hasPlannedCiValues() && !getValueAsBoolean(CMDB_UPDATED)) {
			raisedStatus = value;
			fireEntityEvent(10001, new AppOID[] { new AppOID(STATUS) }, value);
		} else {
			super.setValue(attribute, value);
			if (attribute == CMDB_UPDATED && Boolean.TRUE.equals(value) && raisedStatus != null) {
				super.setValue(STATUS, raisedStatus);
			}
		}
	}

	/** Without validation the value is taken as it is. */
	public void setValue(long attribute, Object value, boolean validate) {
		applying = !validate;
		try {
			super.setValue(attribute, value, validate);
		} finally {
			applying = false;
		}
	}
}
