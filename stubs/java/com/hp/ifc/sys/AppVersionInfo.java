// Stand-in for the client framework's product version information.
package com.hp.ifc.sys;

public class AppVersionInfo {

	private final String productName, companyName, copyright;

	public AppVersionInfo(int major, int minor, int build, String productName, String companyName, String description,
			String copyright) {
		this.productName = productName;
		this.companyName = companyName;
		this.copyright = copyright;
	}

	public static String getApplAcronym() {
		return "itsm";
	}

	public String getProductName() {
		return productName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getCopyright() {
		return copyright;
	}
}
