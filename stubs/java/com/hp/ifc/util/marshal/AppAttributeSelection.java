// Stand-in for the client framework's attribute selection of a find or open. The stand-in store
// always hands over the whole record, so the selection is only kept.
package com.hp.ifc.util.marshal;

import java.util.ArrayList;
import java.util.List;

import com.hp.ifc.types.AppOID;

public class AppAttributeSelection {

	private final List<Long> attributes = new ArrayList<>();

	public void putValue(long attribute) {
		attributes.add(attribute);
	}

	/** The position of the attribute in the selection, or -1. */
	public int indexOf(AppOID attribute) {
		return attributes.indexOf(attribute.longValue());
	}

	public void putValueIfNotExists(AppOID attribute) {
		if (!attributes.contains(attribute.longValue())) {
			attributes.add(attribute.longValue());
		}
	}
}
