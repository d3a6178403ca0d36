// Stand-in for the client framework's unchecked application exception.
package com.hp.ifc.rep;

public class AppException extends RuntimeException {

	public AppException(String message) {
		super(message);
	}
}
