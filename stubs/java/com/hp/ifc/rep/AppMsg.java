// Stand-in for the client framework's message repository: a message is shown by its id, "[<id>]",
// with any arguments appended.
package com.hp.ifc.rep;

public class AppMsg {

	public static AppException create(long id) {
		return create(id, null);
	}

	/** The message with the detail text; the stand-in has no use for the two objects it is about. */
	public static AppException create(long id, Object source, Object context, String detail) {
		return create(id, new Object[] { detail });
	}

	public static AppException create(long id, Object[] args) {
		StringBuilder text = new StringBuilder("[" + id + "]");
		for (Object arg : args == null ? new Object[0] : args) {
			text.append(' ').append(arg);
		}
		return new AppException(text.toString());
	}
}
