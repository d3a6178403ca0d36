// Stand-in for the client framework's UI rules, which run actions one after the other; an action
// can stop the ones after it. The stand-in runs no such chain of actions.
package com.hp.ifc.ev.uir;

public class AppUIRuleManager {

	/** The actions after the running one are not run: without a chain there are none to stop. */
	public static void setStopSubsequentActionFlag() {
	}
}
