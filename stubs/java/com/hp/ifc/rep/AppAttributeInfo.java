// Stand-in for the client framework's attribute metadata, read from stubs/data/model.txt.
package com.hp.ifc.rep;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppStore;

public class AppAttributeInfo {

	private final AppOID id;
	private final String text;

	public AppAttributeInfo(AppOID id, String text) {
		this.id = id;
		this.text = text;
	}

	public AppOID getID() {
		return id;
	}

	/** The entity type a reference attribute refers to, or null. */
	public AppEntityInfo getEntityToInfo() {
		return AppStore.get().getAttributeTarget(id.longValue());
	}

	/** The attribute's caption: its name in model.txt. */
	public String getText() {
		return text;
	}
}
