// Stand-in for the client framework's UI rule info.
package com.hp.ifc.rep.rules.uirules;

import com.hp.ifc.rep.rules.AppAbstractRuleInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.IAppEntity;

public class AppUIRuleInfo extends AppAbstractRuleInfo {

	/** Rule record attributes in stubs/data: the attribute whose change starts the rule, its actions' command IDs. */
	private static final long ATTRIBUTE = 990020001L, COMMANDS = 990020002L;

	private final IAppEntity record;

	AppUIRuleInfo(IAppEntity record) {
		super(record);
		this.record = record;
	}

	/** The stand-in's own: the attribute whose change in a data window starts the rule, or null. */
	public AppOID getAttribute() {
		return (AppOID) record.getValue(ATTRIBUTE);
	}

	/** The stand-in's own: the command IDs of the rule's actions, in order. */
	public String[] getCommandIDs() {
		String ids = (String) record.getValue(COMMANDS);
		return ids == null ? new String[0] : ids.split(",");
	}
}
