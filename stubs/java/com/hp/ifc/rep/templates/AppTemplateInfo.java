// Stand-in for the client framework's template: the preset values of a template record.
package com.hp.ifc.rep.templates;

import java.util.Map;

public class AppTemplateInfo {

	private final Map<Long, Object> values;

	AppTemplateInfo(Map<Long, Object> values) {
		this.values = values;
	}

	/** The value the template presets for the attribute, or null. */
	public Object getValue(long attribute) {
		return values.get(attribute);
	}
}
