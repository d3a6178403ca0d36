// Stand-in for the client framework's client log: writes to standard error.
package com.hp.ifc.util;

public class AppLog {

	public static void log(String category, String message) {
		System.err.println("[" + category + "] " + message);
	}

	public static void log(Throwable t) {
		log("GUI", t);
	}

	public static void log(String category, Throwable t) {
		System.err.println("[" + category + "] " + t);
	}

	public static void error(String message) {
		log("ERROR", message);
	}
}
