// Stand-in for the client framework's table view definition: the records of an entity type, one a
// row, with the columns its fields name.
package com.hp.ifc.rep.views;

import com.hp.ifc.rep.AppRoleInfo;
import com.hp.ifc.types.AppOID;

public abstract class AppTableViewInfo extends AppAbstractViewInfo {

	private AppFieldInfo[] fields = new AppFieldInfo[0];

	public AppTableViewInfo(AppOID entityID, AppOID viewID, AppRoleInfo roleInfo) {
		super(entityID, viewID, roleInfo);
	}

	public boolean validate() {
		return true;
	}

	public void setFields(AppFieldInfo[] fields) {
		this.fields = fields.clone();
	}

	/** The stand-in's own: the fields, one a column. */
	public AppFieldInfo[] getFields() {
		return fields.clone();
	}

	/** The stand-in's views keep the records in the store's order. */
	public void setSortKeys(AppOrderInfo[] keys) {
	}
}
