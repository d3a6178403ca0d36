// Stand-in for the client framework's registry of data types, one for each value class.
package com.hp.ifc.types;

import java.util.HashMap;
import java.util.Map;

public class AppDataTypes {

	private static final Map<Class<?>, AppDataType> types = new HashMap<>();

	/** The data type of the value class; a class with no limit of its own takes any length. */
	public static AppDataType get(Class<?> valueClass) {
		return types.computeIfAbsent(valueClass,
				c -> new AppDataType(c == AppSearchcode.class ? AppSearchcode.MAX_LENGTH : Integer.MAX_VALUE));
	}
}
