// Stand-in for the client framework's criterium of a where clause: conditions that all hold, each
// "the values along an attribute path include one of these" or "one of the values along the path
// lies in the range", or the negation of that; a path that leads to no value has the value null. A
// path follows references and a record's set attributes; attribute 21 is the record's ID.
package com.hp.ifc.util.marshal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppStore;

public class AppCriterium {

	/** How many values one IN list of a criterium holds at the most. */
	private static final int CHUNK = 250;

	/** Each condition: the attribute path and the values, one of which must be on it. */
	private final List<Object[]> conditions = new ArrayList<>();
	/** Each range: the attribute path, the lowest and the highest value (both included). */
	private final List<Object[]> ranges = new ArrayList<>();
	private boolean negator;

	public AppCriterium() {
	}

	/** The attribute has the value. */
	public AppCriterium(long attribute, Object value) {
		conditions.add(new Object[] { new long[] { attribute }, new Object[] { value } });
	}

	/** The attribute has one of the values; null for the values: the attribute has no value. */
	public AppCriterium(long attribute, AppOID[] values) {
		conditions.add(new Object[] { new long[] { attribute }, values == null ? new Object[] { null } : values });
	}

	/** The values along the attribute path include the value. */
	public void putValue(AppOID[] path, AppOID value) {
		conditions.add(new Object[] { AppAttributeSelection.longs(path), new Object[] { value } });
	}

	public void putValue(long attribute, AppOID value) {
		conditions.add(new Object[] { new long[] { attribute }, new Object[] { value } });
	}

	/** A value along the attribute path lies between from and to, both included. */
	public void putValue(long[] attributePath, Object from, Object to) {
		ranges.add(new Object[] { attributePath, from, to });
	}

	/** With true the criterium holds where its conditions do not. */
	public void setNegator(boolean negator) {
		this.negator = negator;
	}

	/** The n-th part (from 0) of the IDs that fits in one criterium, or null past the last. */
	public static AppOID[] getChunk(AppOID[] ids, int n) {
		int from = n * CHUNK;
		return ids == null || from >= ids.length ? null : Arrays.copyOfRange(ids, from, Math.min(from + CHUNK, ids.length));
	}

	/** The stand-in's own: whether the record of the stand-in store meets the criterium. */
	public boolean matches(AppOID id) {
		boolean all = true;
		for (Object[] condition : conditions) {
			List<Object> found = AppStore.get().valuesAlong(id, (long[]) condition[0]);
			found = found.isEmpty() ? Collections.singletonList(null) : found;
			all &= !Collections.disjoint(found, Arrays.asList((Object[]) condition[1]));
		}
		for (Object[] range : ranges) {
			boolean in = false;
			for (Object value : AppStore.get().valuesAlong(id, (long[]) range[0])) {
				in |= compare(value, range[1]) >= 0 && compare(value, range[2]) <= 0;
			}
			all &= in;
		}
		return all != negator;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compare(Object value, Object bound) {
		return value instanceof Comparable && value.getClass().isInstance(bound) ? ((Comparable) value).compareTo(bound)
				: value.toString().compareTo(String.valueOf(bound));
	}
}
