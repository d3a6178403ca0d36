// Stand-in for the client framework's record event: reason 1 is a changed value (of the given
// attributes), reason 2 a reload of all values.
package com.hp.ifc.wf;

import com.hp.ifc.types.AppOID;

public class AppEntityEvent {

	public final int reason;
	public final AppOID[] attribute;

	public AppEntityEvent(int reason, AppOID[] attribute) {
		this.reason = reason;
		this.attribute = attribute;
	}
}
