// Stand-in for the client framework's placement of an attribute on a form page.
package com.hp.ifc.rep.forms;

import com.hp.ifc.types.AppOID;

public class AppPageAttributeInfo {

	private final AppOID attribute;
	private final String caption;

	/** A null caption keeps the attribute's own; the last two arguments are not used by the stand-in. */
	public AppPageAttributeInfo(AppOID attribute, String caption, AppOID unusedAttribute, int unusedFlags) {
		this.attribute = attribute;
		this.caption = caption;
	}

	/** The stand-in's own. */
	public AppOID getAttribute() {
		return attribute;
	}

	/** The stand-in's own. */
	public String getCaption() {
		return caption;
	}
}
