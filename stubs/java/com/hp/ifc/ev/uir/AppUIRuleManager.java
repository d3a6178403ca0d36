// Stand-in for the client framework's UI rules, which run actions one after the other; an action
// can stop the ones after it. A change of a field in a data window starts each enabled UI rule of
// the window record's type on that field's attribute.
package com.hp.ifc.ev.uir;

import com.hp.ifc.rep.actions.AppActions;
import com.hp.ifc.rep.actions.AppAbstractActionInfo;
import com.hp.ifc.rep.rules.uirules.AppUIRuleInfo;
import com.hp.ifc.rep.rules.uirules.AppUIRules;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.wf.IAppEntity;

public class AppUIRuleManager {

	private static boolean stop;

	/** The actions after the running one are not run. */
	public static void setStopSubsequentActionFlag() {
		stop = true;
	}

	/** The stand-in's own: runs the rules that the change of the attribute in the window starts. */
	public static void run(IAppDataWindow window, AppOID attribute) {
		IAppEntity entity = window.getEntity();
		for (AppOID id : AppUIRules.getRuleIDsFromAppEntity(entity.getEntityInfo().getID())) {
			AppUIRuleInfo rule = AppUIRules.getRule(id);
			if (rule.getBlocked() || !attribute.equals(rule.getAttribute())) {
				continue;
			}
			stop = false;
			for (String command : rule.getCommandIDs()) {
				AppAbstractActionInfo action = AppActions.getAction(command);
				action.setParams(window, entity);
				action.getCommand().execute(action);
				if (stop) {
					break;
				}
			}
		}
	}
}
