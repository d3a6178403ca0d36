// Stand-in for the framework's e-mail of a service call: where an e-mail came from.
package com.hp.idk.rep;

public class WFEmail {

	/** The source of an e-mail: made by an action on another e-mail. */
	public enum EmailSourceEnum {
		emEmailByAction
	}
}
