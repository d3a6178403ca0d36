// Stand-in for the client framework's base of view definitions.
package com.hp.ifc.rep.views;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.AppRoleInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;

public abstract class AppAbstractViewInfo implements IAppViewInfo {

	/** Names the class that shows a view of this kind. */
	public static class TypeInfo {

		public Class getViewerClass() {
			return null;
		}
	}

	private final AppOID entityID;
	private final AppOID id;
	private boolean blocked;
	private AppOID filteredValue;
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

	public AppEntityInfo getEntityInfo() {
		return AppObjectModel.getEntityInfo(entityID);
	}

	public AppAttributeSelection toAttributeSelection() {
		return new AppAttributeSelection();
	}

	public void setFilter(AppOID attribute, AppOID value) {
		filteredValue = value;
	}

	public AppOID getFilteredAttributeValue() {
		return filteredValue;
	}

	/** A view shows the entity's show attribute, unless a subclass names its fields. */
	public AppFieldInfo[] getFields() {
		return null;
	}

	/** A view shows all records of its entity, unless a subclass names a filter. */
	public AppFilterInfo getFilterInfo() {
		return null;
	}

	public String toString() {
		return name != null ? name : String.valueOf(id);
	}
}
