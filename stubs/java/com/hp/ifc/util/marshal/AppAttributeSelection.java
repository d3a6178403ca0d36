// Stand-in for the client framework's attribute selection of a find or open: attributes in order,
// each with the selection of the record it refers to, or a path of attributes as one column. The
// stand-in store always hands over the whole record; a recordset (and a grid) reads its columns
// along the selection's paths.
package com.hp.ifc.util.marshal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.hp.ifc.types.AppOID;

public class AppAttributeSelection implements Cloneable {

	/** The columns: each an attribute, or a path of attributes. */
	private List<long[]> attributes = new ArrayList<>();
	/** Column -> the selection of the record its attribute refers to. */
	private Map<Integer, AppAttributeSelection> subSelections = new HashMap<>();

	public AppAttributeSelection() {
	}

	public AppAttributeSelection(long attribute) {
		putValue(attribute);
	}

	public AppAttributeSelection(long attribute, AppAttributeSelection subSelection) {
		putValue(attribute, subSelection);
	}

	public void putValue(long attribute) {
		attributes.add(new long[] { attribute });
	}

	public void putValue(long attribute, AppAttributeSelection subSelection) {
		subSelections.put(attributes.size(), subSelection);
		putValue(attribute);
	}

	public void putValue(AppOID attribute) {
		putValue(attribute.longValue());
	}

	/** The value at the end of the path, as one column. */
	public void putValue(AppOID[] path) {
		attributes.add(longs(path));
	}

	/** The attributes of the path as numbers. */
	static long[] longs(AppOID[] path) {
		long[] attributes = new long[path.length];
		for (int i = 0; i < path.length; i++) {
			attributes[i] = path[i].longValue();
		}
		return attributes;
	}

	/** The position of the attribute in the selection, or -1. */
	public int indexOf(AppOID attribute) {
		for (int i = 0; i < attributes.size(); i++) {
			if (Arrays.equals(attributes.get(i), new long[] { attribute.longValue() })) {
				return i;
			}
		}
		return -1;
	}

	public void putValueIfNotExists(AppOID attribute) {
		if (indexOf(attribute) < 0) {
			putValue(attribute);
		}
	}

	public void putValueIfNotExists(AppOID[] path) {
		long[] added = longs(path);
		for (long[] existing : attributes) {
			if (Arrays.equals(existing, added)) {
				return;
			}
		}
		attributes.add(added);
	}

	/** The attribute's place in the selection from 0, or -1. */
	public int getPlace(AppOID attribute) {
		return indexOf(attribute);
	}

	/**
	 * The stand-in's own: the paths to the values the selection holds, one a column; an attribute
	 * with a sub-selection gives the paths of its sub-selection in its place.
	 */
	public List<long[]> getPaths() {
		List<long[]> paths = new ArrayList<>();
		for (int i = 0; i < attributes.size(); i++) {
			AppAttributeSelection sub = subSelections.get(i);
			if (sub == null || sub.attributes.isEmpty()) {
				paths.add(attributes.get(i));
				continue;
			}
			for (long[] subPath : sub.getPaths()) {
				long[] path = Arrays.copyOf(attributes.get(i), attributes.get(i).length + subPath.length);
				System.arraycopy(subPath, 0, path, attributes.get(i).length, subPath.length);
				paths.add(path);
			}
		}
		return paths;
	}

	/** The attribute each column starts from, in column order. */
	public AppOID[] getAttributesArray() {
		List<long[]> paths = getPaths();
		AppOID[] array = new AppOID[paths.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = new AppOID(paths.get(i)[0]);
		}
		return array;
	}

	/** The columns as text, a path's attributes joined by dots. */
	public String toStringEx() {
		StringBuilder text = new StringBuilder();
		for (long[] path : getPaths()) {
			text.append(text.length() > 0 ? ", " : "");
			for (int i = 0; i < path.length; i++) {
				text.append(i > 0 ? "." : "").append(path[i]);
			}
		}
		return text.toString();
	}

	public Object clone() {
		try {
			AppAttributeSelection copy = (AppAttributeSelection) super.clone();
			copy.attributes = new ArrayList<>(attributes);
			copy.subSelections = new HashMap<>();
			for (Map.Entry<Integer, AppAttributeSelection> e : subSelections.entrySet()) {
				copy.subSelections.put(e.getKey(), e.getValue() == null ? null : (AppAttributeSelection) e.getValue().clone());
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
