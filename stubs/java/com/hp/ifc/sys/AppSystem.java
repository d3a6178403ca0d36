// Stand-in for the client framework's system information and folders.
package com.hp.ifc.sys;

import java.io.File;

public class AppSystem {

	private static final AppVersionInfo versionInfo = new AppVersionInfo(1, 0, 0, "Service Desk", "", "", "");

	public static AppVersionInfo getVersionInfo() {
		return versionInfo;
	}

	/** Ends with a separator. */
	public static String getTempFolder() {
		return withSeparator(System.getProperty("java.io.tmpdir"));
	}

	/** Ends with a separator. */
	public static String getUserFolder() {
		return withSeparator(System.getProperty("user.home"));
	}

	private static String withSeparator(String folder) {
		return folder.endsWith(File.separator) ? folder : folder + File.separator;
	}
}
