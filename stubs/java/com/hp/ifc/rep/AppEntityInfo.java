// Stand-in for the client framework's entity-type metadata, read from stubs/data/model.txt.
package com.hp.ifc.rep;

import java.util.Set;

import com.hp.ifc.types.AppOID;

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

	public String getText() {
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

	/** The stand-in's own: true when this type is the given type or one of its sub types. */
	public boolean isA(AppOID type) {
		return id.equals(type) || (getSuperEntity() != null && getSuperEntity().isA(type));
	}

	public String toString() {
		return name;
	}
}
