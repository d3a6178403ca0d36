// Stand-in for the client framework's field definition of a view: the attribute a column shows,
// reached through a path of references.
package com.hp.ifc.rep.views;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;

public class AppFieldInfo {

	private final AppOID[] path;

	public AppFieldInfo(AppOID attribute) {
		this(new AppOID[] { attribute });
	}

	/** Each attribute but the last is a reference to the record that holds the next. */
	public AppFieldInfo(AppOID[] path) {
		this.path = path.clone();
	}

	/** The path of attributes to the value the field shows. */
	public AppOID[] getAttribute() {
		return path.clone();
	}

	/** The attribute at the end of the path. */
	public AppAttributeInfo getAttributeInfo() {
		return AppObjectModel.getAttributeInfo(path[path.length - 1]);
	}

	/** The stand-in shows values in the form the store writes them, whatever the format. */
	public void setDisplayFormat(int format) {
	}
}
