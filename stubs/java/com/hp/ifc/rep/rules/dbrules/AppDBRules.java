// Stand-in for the client framework's database rule registry, kept as records of the DB-rule
// entity in the stand-in store.
package com.hp.ifc.rep.rules.dbrules;

import com.hp.ifc.rep.rules.AppAbstractRuleInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;

public class AppDBRules {

	private static final long ENTITY_ID = 281481595191297L;

	public static AppDBRuleInfo getRule(AppOID id) {
		IAppEntity record = AppAbstractRuleInfo.record(ENTITY_ID, id);
		return record == null ? null : new AppDBRuleInfo(record);
	}

	public static AppOID[] getRuleIDsFromAppEntity(AppOID entity) {
		return AppAbstractRuleInfo.ruleIDs(ENTITY_ID, entity);
	}

	public static void saveRule(AppSession session, AppDBRuleInfo rule) {
		rule.save();
	}

	public static void removeRule(AppSession session, AppDBRuleInfo rule) {
		rule.remove();
	}
}
