// Stand-in for the client framework's data-type registry.
package com.hp.ifc.types;

public class AppDataTypes {

	public static AppDataType get(Class type) {
		return new AppDataType(type);
	}
}
