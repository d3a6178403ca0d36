// Stand-in for the client framework's system information.
package com.hp.ifc.sys;

public class AppSystem {

	private static final AppVersionInfo versionInfo = new AppVersionInfo();

	public static AppVersionInfo getVersionInfo() {
		return versionInfo;
	}
}
