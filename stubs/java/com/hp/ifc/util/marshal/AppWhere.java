// Stand-in for the client framework's where clause: criteria joined by "and" (1) or "or" (2),
// evaluated against the records of the stand-in store. Attribute 21 is the record's ID.
package com.hp.ifc.util.marshal;

import java.util.ArrayList;
import java.util.List;

import com.hp.ifc.types.AppOID;

public class AppWhere {

	/** The connector of the criteria that must all hold. */
	private static final int AND = 1;

	private final List<AppCriterium> criteria = new ArrayList<>();
	private final List<Integer> connectors = new ArrayList<>();

	/** No restriction: all records. */
	public AppWhere() {
	}

	/** An empty where; the numbers (the criteria expected, their connector) are hints it needs not. */
	public AppWhere(int expectedCriteria, int connector) {
	}

	public AppWhere(long attribute, AppOID value) {
		this(attribute, new AppOID[] { value });
	}

	/** An empty or null list matches nothing. */
	public AppWhere(long attribute, AppOID[] values) {
		putValue(AND, new AppCriterium(attribute, values == null ? new AppOID[0] : values));
	}

	/** Adds the criterium, joined to the ones before by the connector. */
	public void putValue(int connector, AppCriterium criterium) {
		connectors.add(connector);
		criteria.add(criterium);
	}

	public void merge(AppWhere other) {
		connectors.addAll(other.connectors);
		criteria.addAll(other.criteria);
	}

	/** The stand-in store's test of one record: "and" binds closer than "or". */
	public boolean matches(AppOID id) {
		boolean any = false, all = true;
		for (int i = 0; i < criteria.size(); i++) {
			if (i > 0 && connectors.get(i) != AND) {
				any |= all;
				all = true;
			}
			all &= criteria.get(i).matches(id);
		}
		return any || all;
	}
}
