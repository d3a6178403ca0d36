// Stand-in for the client framework's registry of data types, one for each value class.
package com.hp.ifc.types;

import java.util.HashMap;
import java.util.Map;

public class AppDataTypes {

	private static final Map<Class<?>, AppDataType> types = new HashMap<>();

	public static AppDataType get(Class<?> valueClass) {
		return types.computeIfAbsent(valueClass, AppDataType::new);
	}
}
