// Stand-in for the client framework's base of view definitions.
package com.hp.ifc.rep.views;

import com.hp.ifc.rep.AppRoleInfo;
import com.hp.ifc.types.AppOID;

public abstract class AppAbstractViewInfo implements IAppViewInfo {

	private final AppOID entityID;
	private final AppOID id;
	private boolean blocked;
	String name;

	public AppAbstractViewInfo(AppOID entityID, AppOID id, AppRoleInfo roleInfo) {
		this.entityID = entityID;
		this.id = id;
	}

	public abstract int getType();

	public abstract boolean validate();

	public AppOID getID() {
		return id;
	}

	public boolean getBlocked() {
		return blocked;
	}

	public void setBlocked(boolean blocked) {
		this.blocked = blocked;
	}

	public String toString() {
		return name != null ? name : String.valueOf(id);
	}
}
