// Stand-in for the client framework's print utilities.
package com.hp.ifc.ui.print;

import com.hp.ifc.sys.AppSystem;

public class AppPrintUtilities {

	/** The file that holds the XML of the report being printed, in the temporary folder. */
	public static String getXMLFileName() {
		return AppSystem.getTempFolder() + "report.xml";
	}
}
