// Stand-in for the client framework's entity-type metadata, read from stubs/data/model.txt.
package com.hp.ifc.rep;

import java.util.List;
import java.util.Set;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppStore;

public class AppEntityInfo {

	private final AppOID id;
	private final String name;
	final AppOID parent;
	final String className;
	final Set flags;

	public AppEntityInfo(AppOID id, String name, AppOID parent, String className, Set flags) {
		this.id = id;
		this.name = name;
		this.parent = parent;
		this.className = className;
		this.flags = flags;
	}

	public AppOID getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** The stand-in's own link to the super type (null for a root type). */
	public AppEntityInfo getSuperEntity() {
		return parent == null ? null : AppObjectModel.getEntityInfo(parent);
	}

	/** The stand-in's own: the Java class that records of this type are created as. */
	public String getEntityClassName() {
		return className != null ? className : getSuperEntity() != null ? getSuperEntity().getEntityClassName() : null;
	}

	/** True when this type is the given type or derives from it. */
	public boolean isAssignableFrom(AppOID type) {
		return isA(type);
	}

	/** The stand-in's own: true when this type is the given type or one of its sub types. */
	public boolean isA(AppOID type) {
		return id.equals(type) || (getSuperEntity() != null && getSuperEntity().isA(type));
	}

	/** The value of an option flag such as parentAttr=OID in model.txt, or null. */
	private String option(String key) {
		for (Object flag : flags) {
			if (((String) flag).startsWith(key + "=")) {
				return ((String) flag).substring(key.length() + 1);
			}
		}
		return null;
	}

	private AppOID oidOption(String key) {
		String value = option(key);
		return value == null ? null : new AppOID(value);
	}

	/** The attributes that the records of the type hold in the stand-in store, and its set attributes. */
	public AppAttributeInfo[] getAttributes() {
		List<Long> attributes = AppStore.get().attributesOf(id);
		attributes.addAll(AppStore.get().setAttributesOf(this));
		return attributes.stream().map(AppObjectModel::getAttributeInfo).toArray(AppAttributeInfo[]::new);
	}

	public String getText() {
		return name;
	}

	/** The attribute that identifies a record: its ID (21). */
	public AppOID getPrimaryKeyID() {
		return new AppOID(21L);
	}

	/** The attribute that names a record in views (showAttr=OID in model.txt), or null. */
	public AppOID getDefaultShowAttributeID() {
		return oidOption("showAttr");
	}

	/** The stand-in's own: the attribute that holds a record's functional ID (functionalId=OID), or null. */
	public AppOID getFunctionalIdAttributeID() {
		return oidOption("functionalId");
	}

	public String getIconName() {
		return name.toLowerCase() + ".ico";
	}

	public boolean isCached() {
		return flags.contains("cached");
	}

	public AppOID getParentAttributeID() {
		return oidOption("parentAttr");
	}

	public AppOID getOrderingAttributeID() {
		return oidOption("orderAttr");
	}

	public boolean isCode() {
		return flags.contains("code");
	}

	public boolean isAuthorizable() {
		return flags.contains("authorizable");
	}

	public boolean isAbstract() {
		return flags.contains("abstract");
	}

	public boolean isUsedInDesigner() {
		return flags.contains("usedInDesigner");
	}

	public boolean isOnlyDetail() {
		return flags.contains("onlyDetail");
	}

	public boolean isMaster() {
		return flags.contains("master");
	}

	public boolean isShowInCodeScreen() {
		return flags.contains("showInCodeScreen");
	}

	public boolean isCustomEntity() {
		return flags.contains("custom");
	}

	public boolean isCustomEntityActivate() {
		return flags.contains("customActive");
	}

	/** The entity types that reference this one (usedBy=OID,OID in model.txt), or null. */
	public AppEntityInfo[] getUsedBy() {
		String value = option("usedBy");
		if (value == null) {
			return null;
		}
		String[] ids = value.split(",");
		AppEntityInfo[] infos = new AppEntityInfo[ids.length];
		for (int i = 0; i < ids.length; i++) {
			infos[i] = AppObjectModel.getEntityInfo(new AppOID(ids[i]));
		}
		return infos;
	}

	public String toString() {
		return name;
	}
}
