// Stand-in for the client framework's data type of a field's value: the longest text it holds.
package com.hp.ifc.types;

public class AppDataType {

	private final int maxLength;

	AppDataType(int maxLength) {
		this.maxLength = maxLength;
	}

	public int getMaxLength() {
		return maxLength;
	}
}
