package com.hp.itsm.blocking;

import com.hp.ifc.rep.rules.dbrules.AppDBRuleInfo;
import com.hp.ifc.rep.rules.dbrules.AppDBRules;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;

/**
 * Blocker for the DB rules.
 */
public class DBRuleBlocker extends Blocker {

	/**
	 * Only the ID is used, and the block object stays null.
	 */
	public DBRuleBlocker(AppOID id) throws BlockException {
		super(id);
	}
	
	protected void initBlockObject() throws BlockException {
		// Do nothing, just need to override this method here so that the
		// BlockingManager.getBlockObject method does not get called in
		// the init (which would fail when using DB Rules).
	}
	
	/**
	 * A rule is blocked by disabling it. It is saved only when its blocked state differs from the
	 * request.
	 */
	public void block(boolean blocked) throws BlockException {
		AppDBRuleInfo ruleInfo =  AppDBRules.getRule(getBlockObjectID());
		boolean currentBlockedStatus = ruleInfo.getBlocked();
		if (currentBlockedStatus != blocked) {
			ruleInfo.setEnabled(!blocked);
			AppDBRules.saveRule(AppUIManager.getSession(), ruleInfo);
		}
	}
}
