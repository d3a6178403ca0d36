// Stand-in for the client framework's product version information.
package com.hp.ifc.sys;

public class AppVersionInfo {

	public static String getApplAcronym() {
		return "itsm";
	}

	public String getProductName() {
		return "Service Desk";
	}
}
