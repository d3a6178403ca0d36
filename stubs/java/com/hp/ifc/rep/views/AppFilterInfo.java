// Stand-in for the client framework's filter of a view: the where its records must match.
package com.hp.ifc.rep.views;

import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppSession;

public class AppFilterInfo {

	/** An attribute that a search can filter on. */
	public static class AttributeItem {
	}

	/** The stand-in's views define no conditions of their own: the where matches every record. */
	public AppWhere getWhere(AppSession session) {
		return new AppWhere();
	}
}
