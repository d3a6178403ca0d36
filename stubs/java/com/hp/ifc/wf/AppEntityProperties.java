// Stand-in for the client framework's rights on a record: the stand-in's account may change
// every record that exists.
package com.hp.ifc.wf;

public class AppEntityProperties {

	private final boolean exists;

	AppEntityProperties(boolean exists) {
		this.exists = exists;
	}

	public boolean modifyAllowed() {
		return exists;
	}
}
