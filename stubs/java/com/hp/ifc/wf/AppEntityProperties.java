// Stand-in for the client framework's rights on a record: the stand-in's account may change and
// delete every record that exists, or that is in the set it is asked of.
package com.hp.ifc.wf;

public class AppEntityProperties {

	private final boolean exists;

	AppEntityProperties(boolean exists) {
		this.exists = exists;
	}

	public boolean modifyAllowed() {
		return exists;
	}

	public boolean deleteAllowed() {
		return exists;
	}
}
