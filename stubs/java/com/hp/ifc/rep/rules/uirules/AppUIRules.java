// Stand-in for the client framework's UI rule registry, kept as records of the UI-rule
// entity in the stand-in store.
package com.hp.ifc.rep.rules.uirules;

import com.hp.ifc.rep.rules.AppAbstractRuleInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;

public class AppUIRules {

	private static final long ENTITY_ID = 281481206431748L;

	public static AppUIRuleInfo getRule(AppOID id) {
		IAppEntity record = AppAbstractRuleInfo.record(ENTITY_ID, id);
		return record == null ? null : new AppUIRuleInfo(record);
	}

	public static AppOID[] getRuleIDsFromAppEntity(AppOID entity) {
		return AppAbstractRuleInfo.ruleIDs(ENTITY_ID, entity);
	}

	public static void saveRule(AppSession session, AppUIRuleInfo rule) {
		rule.save();
	}

	public static void removeRule(AppSession session, AppUIRuleInfo rule) {
		rule.remove();
	}
}
