// Stand-in for the client framework's record event: reason 1 is a changed value (of the given
// attributes), reason 2 a save, after which the values are those of the store, reason 4 a reload
// of all values; workflow classes raise reasons of their own.
package com.hp.ifc.wf;

import com.hp.ifc.types.AppOID;

public class AppEntityEvent {

	public final int reason;
	public final AppOID[] attribute;
	/** What the reason carries, e.g. the new value or an error. */
	public final Object argument;

	public AppEntityEvent(int reason, AppOID attribute, Object argument) {
		this(reason, new AppOID[] { attribute }, argument);
	}

	public AppEntityEvent(int reason, AppOID[] attribute, Object argument) {
		this.reason = reason;
		this.attribute = attribute;
		this.argument = argument;
	}
}
