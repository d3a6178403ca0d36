// Stand-in for the client framework's unchecked application exception.
package com.hp.ifc.rep;

import com.hp.ifc.types.AppOID;

public class AppException extends RuntimeException {

	private final AppOID[] attributeContext;

	public AppException(String message) {
		this(message, null);
	}

	/** The stand-in's own: an exception about the given attributes (the first is the field to fix). */
	public AppException(String message, AppOID[] attributeContext) {
		super(message);
		this.attributeContext = attributeContext;
	}

	/** The error's number; the stand-in's own errors have none (0). */
	public long getId() {
		return 0;
	}

	public void rethrow() {
		throw this;
	}

	/** The message in the words of the dictionary: the stand-in's messages hold their ids already. */
	public String getMessage(AppDictionary dictionary) {
		return getMessage();
	}

	/** The attributes the exception is about, or null. */
	public AppOID[] getAttributeContext() {
		return attributeContext;
	}
}
