// Stand-in for the client framework's filter of a view.
package com.hp.ifc.rep.views;

public class AppFilterInfo {

	/** An attribute that a search can filter on. */
	public static class AttributeItem {
	}
}
