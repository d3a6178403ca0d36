// Stand-in for the client framework's field definition of a view: the attribute (or the path of
// attributes) a column shows.
package com.hp.ifc.rep.views;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;

public class AppFieldInfo {

	private final AppOID attribute;
	private final AppOID[] path;

	public AppFieldInfo(AppOID attribute) {
		this(new AppOID[] { attribute });
	}

	/** A path of attributes: each but the last leads to a related record (or set of them). */
	public AppFieldInfo(AppOID[] path) {
		this.path = path;
		this.attribute = path[path.length - 1];
	}

	/** The stand-in's own: the path of attributes. */
	public AppOID[] getPath() {
		return path;
	}

	/** The stand-in shows values in the form the store writes them, whatever the format. */
	public void setDisplayFormat(int format) {
	}

	public AppAttributeInfo getAttributeInfo() {
		return AppObjectModel.getAttributeInfo(attribute);
	}
}
