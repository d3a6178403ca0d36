// Stand-in for the client framework's rule info: one record of a rule entity in the stand-in
// store. A rule is blocked when it is not enabled.
package com.hp.ifc.rep.rules;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppStore;
import com.hp.ifc.wf.IAppEntity;

public abstract class AppAbstractRuleInfo {

	/** Rule record attributes in stubs/data. */
	private static final long NAME = 281478465519712L, ENABLED = 281481595191300L, ENTITY = 281481595191301L;

	private final IAppEntity record;
	private boolean enabled;

	protected AppAbstractRuleInfo(IAppEntity record) {
		this.record = record;
		this.enabled = record.getValueAsBoolean(ENABLED);
	}

	/** The stand-in's own: the record of a rule of the given rule entity, or null. */
	public static IAppEntity record(long ruleEntity, AppOID id) {
		IAppEntity record = AppStore.get().open(id);
		return record != null && record.getEntityInfo().getID().longValue() == ruleEntity ? record : null;
	}

	/** The stand-in's own: the rules of the given rule entity defined on an entity type. */
	public static AppOID[] ruleIDs(long ruleEntity, AppOID entity) {
		return AppStore.get().ids(new AppOID(ruleEntity), ENTITY, entity).toArray(new AppOID[0]);
	}

	/** The stand-in's own: writes the enabled flag to the store. */
	public void save() {
		record.beginEdit(false);
		record.setValue(ENABLED, Boolean.valueOf(enabled));
		record.saveEdit();
	}

	/** The stand-in's own: deletes the rule's record. */
	public void remove() {
		record.destroy(false);
	}

	public String getName() {
		return (String) record.getValue(NAME);
	}

	public boolean getBlocked() {
		return !enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
