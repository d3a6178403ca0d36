// Stand-in for the client framework's debug output.
package com.hp.ifc.util;

public class AppDebug {

	public static void println(String message) {
		System.out.println(message);
	}
}
