// Stand-in for the client framework's UI rule info.
package com.hp.ifc.rep.rules.uirules;

import com.hp.ifc.rep.rules.AppAbstractRuleInfo;
import com.hp.ifc.wf.IAppEntity;

public class AppUIRuleInfo extends AppAbstractRuleInfo {

	AppUIRuleInfo(IAppEntity record) {
		super(record);
	}
}
