// Stand-in for the client framework's data type of a field's value: turns a field's text into a
// value of the type (AppDouble a Double, AppInteger an Integer, AppOID an OID, any other type the
// text itself), and limits its length.
package com.hp.ifc.types;

import com.hp.ifc.wf.AppSession;

public class AppDataType {

	private final Class type;

	AppDataType(Class type) {
		this.type = type;
	}

	/** The longest text the type holds; a type with no limit of its own takes any length. */
	public int getMaxLength() {
		return type == AppSearchcode.class ? AppSearchcode.MAX_LENGTH : Integer.MAX_VALUE;
	}

	/** A number's empty text is null; text that is no number throws NumberFormatException. */
	public Object toObject(AppSession session, Object value) {
		String text = value == null ? "" : value.toString();
		if (type == AppDouble.class) {
			return text.trim().isEmpty() ? null : Double.valueOf(text.trim());
		}
		if (type == AppInteger.class) {
			return text.trim().isEmpty() ? null : Integer.valueOf(text.trim());
		}
		if (type == AppOID.class) {
			return value instanceof AppOID ? value : text.trim().isEmpty() ? null : new AppOID(text);
		}
		return text;
	}
}
