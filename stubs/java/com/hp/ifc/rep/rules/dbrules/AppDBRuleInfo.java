// Stand-in for the client framework's database rule info.
package com.hp.ifc.rep.rules.dbrules;

import com.hp.ifc.rep.rules.AppAbstractRuleInfo;
import com.hp.ifc.wf.IAppEntity;

public class AppDBRuleInfo extends AppAbstractRuleInfo {

	AppDBRuleInfo(IAppEntity record) {
		super(record);
	}
}
