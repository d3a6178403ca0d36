// Stand-in for the client framework's system information and folders.
package com.hp.ifc.sys;

import com.hp.ifc.io.AppFile;

public class AppSystem {

	private static final AppVersionInfo versionInfo = new AppVersionInfo(1, 0, 0, "Service Desk", "", "", "");

	public static AppVersionInfo getVersionInfo() {
		return versionInfo;
	}

	/** Ends with a separator. */
	public static String getTempFolder() {
		return AppFile.addSeparator(System.getProperty("java.io.tmpdir"));
	}

	/** Ends with a separator. */
	public static String getUserFolder() {
		return AppFile.addSeparator(System.getProperty("user.home"));
	}
}
