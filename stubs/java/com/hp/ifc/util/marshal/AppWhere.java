// Stand-in for the client framework's where clause: a conjunction of "attribute IN values"
// terms, evaluated against the records of the stand-in store. Attribute 21 is the record's ID.
package com.hp.ifc.util.marshal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.hp.ifc.types.AppOID;

public class AppWhere {

	private final List<Object[]> terms = new ArrayList<>();

	/** No restriction: all records. */
	public AppWhere() {
	}

	public AppWhere(long attribute, AppOID value) {
		this(attribute, new AppOID[] { value });
	}

	/** An empty or null list matches nothing. */
	public AppWhere(long attribute, AppOID[] values) {
		terms.add(new Object[] { attribute, values == null ? new AppOID[0] : values });
	}

	public void merge(AppWhere other) {
		terms.addAll(other.terms);
	}

	/** The stand-in store's test of one record. */
	public boolean matches(AppOID id, Map<Long, Object> values) {
		for (Object[] term : terms) {
			long attribute = (Long) term[0];
			Object value = attribute == 21L ? id : values.get(attribute);
			if (!Arrays.asList((AppOID[]) term[1]).contains(value)) {
				return false;
			}
		}
		return true;
	}
}
