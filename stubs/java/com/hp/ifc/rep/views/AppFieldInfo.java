// Stand-in for the client framework's field definition of a view: the attribute a column shows.
package com.hp.ifc.rep.views;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;

public class AppFieldInfo {

	private final AppOID attribute;

	public AppFieldInfo(AppOID attribute) {
		this.attribute = attribute;
	}

	/** The path of attributes to the value the field shows. */
	public AppOID[] getAttribute() {
		return new AppOID[] { attribute };
	}

	public AppAttributeInfo getAttributeInfo() {
		return AppObjectModel.getAttributeInfo(attribute);
	}
}
