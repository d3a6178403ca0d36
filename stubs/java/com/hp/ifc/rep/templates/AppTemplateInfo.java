// Stand-in for the client framework's template: the preset values of a template record.
package com.hp.ifc.rep.templates;

import java.util.Map;

import com.hp.ifc.types.AppOID;

public class AppTemplateInfo {

	private final AppOID id;
	private final Map<Long, Object> values;

	AppTemplateInfo(AppOID id, Map<Long, Object> values) {
		this.id = id;
		this.values = values;
	}

	public AppOID getID() {
		return id;
	}

	/** The value the template presets for the attribute, or null. */
	public Object getValue(long attribute) {
		return values.get(attribute);
	}

	/** The template's name. */
	public String toString() {
		return String.valueOf(values.get(AppTemplates.NAME));
	}
}
