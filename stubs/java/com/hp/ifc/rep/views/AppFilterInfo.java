// Stand-in for the client framework's filter of a view: the where its records must match.
package com.hp.ifc.rep.views;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppSession;

public class AppFilterInfo {

	/** An attribute that a search can filter on. */
	public static class AttributeItem {
	}

	private final long attribute;
	private final AppOID value;

	/** The stand-in's own: the records whose attribute holds the value. */
	AppFilterInfo(long attribute, AppOID value) {
		this.attribute = attribute;
		this.value = value;
	}

	public AppWhere getWhere(AppSession session) {
		return new AppWhere(attribute, value);
	}
}
