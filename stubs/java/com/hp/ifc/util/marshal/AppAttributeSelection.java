// Stand-in for the client framework's attribute selection of a find or open: attributes in order,
// each with the selection of the record it refers to. The stand-in store always hands over the
// whole record; a grid reads its rows along the selection's paths.
package com.hp.ifc.util.marshal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.hp.ifc.types.AppOID;

public class AppAttributeSelection implements Cloneable {

	private List<Long> attributes = new ArrayList<>();
	/** Attribute -> the selection of the record it refers to. */
	private Map<Long, AppAttributeSelection> subSelections = new HashMap<>();

	public AppAttributeSelection() {
	}

	public AppAttributeSelection(long attribute) {
		putValue(attribute);
	}

	public AppAttributeSelection(long attribute, AppAttributeSelection subSelection) {
		putValue(attribute, subSelection);
	}

	public void putValue(long attribute) {
		attributes.add(attribute);
	}

	/** The position of the attribute in the selection, or -1. */
	public int indexOf(AppOID attribute) {
		return attributes.indexOf(attribute.longValue());
	}

	public void putValue(long attribute, AppAttributeSelection subSelection) {
		attributes.add(attribute);
		subSelections.put(attribute, subSelection);
	}

	public void putValueIfNotExists(AppOID attribute) {
		if (!attributes.contains(attribute.longValue())) {
			attributes.add(attribute.longValue());
		}
	}

	/** The attribute's place in the selection from 0, or -1. */
	public int getPlace(AppOID attribute) {
		return attributes.indexOf(attribute.longValue());
	}

	/**
	 * The stand-in's own: the paths to the values the selection holds, depth first; an attribute
	 * with a sub-selection gives the paths of its sub-selection in its place.
	 */
	public List<long[]> getPaths() {
		List<long[]> paths = new ArrayList<>();
		for (Long attribute : attributes) {
			AppAttributeSelection sub = subSelections.get(attribute);
			if (sub == null || sub.attributes.isEmpty()) {
				paths.add(new long[] { attribute });
				continue;
			}
			for (long[] subPath : sub.getPaths()) {
				long[] path = new long[subPath.length + 1];
				path[0] = attribute;
				System.arraycopy(subPath, 0, path, 1, subPath.length);
				paths.add(path);
			}
		}
		return paths;
	}

	public Object clone() {
		try {
			AppAttributeSelection copy = (AppAttributeSelection) super.clone();
			copy.attributes = new ArrayList<>(attributes);
			copy.subSelections = new HashMap<>();
			for (Map.Entry<Long, AppAttributeSelection> e : subSelections.entrySet()) {
				copy.subSelections.put(e.getKey(), e.getValue() == null ? null : (AppAttributeSelection) e.getValue().clone());
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
