// Stand-in for the client framework's sort key of a view: a field, its position among the keys and
// its direction. The stand-in's views keep the records in the store's order.
package com.hp.ifc.rep.views;

public class AppOrderInfo {

	public AppOrderInfo(AppFieldInfo field, int position, int direction) {
	}
}
