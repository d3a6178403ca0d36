/*
 * Builds a report's XML from data produced on the server. toXML asks the ISrvConfigurationItem
 * proxy for a byte array for the current session ID and writes it to the file named by
 * AppPrintUtilities.getXMLFileName(). The constructor selects the table style sheet folder and
 * style sheet.
 */
package com.hp.itsm.configuration.ui;

import com.hp.ifc.sys.AppORB;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.print.AppAbstractReport;
import com.hp.ifc.ui.print.AppPrintInfo;
import com.hp.ifc.ui.print.AppPrintUtilities;
import com.hp.itsm.srv.ps.ISrvConfigurationItem;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.eclipse.swt.widgets.Shell;

public class UIGenerateCIReport extends AppAbstractReport {

	/**
	 * Constructor.
	 */
	public UIGenerateCIReport(Shell shell) {

		super(shell);
		setCurrentStyleSheetFolder("table");
		setCurrentStyleSheet("table");
	}

	/**
	 * Neither os nor pi is used; output goes to the file. The file is opened before the null
	 * check, so a null report leaves it empty. Closing bos in finally also closes fos.
	 */
	public void toXML(OutputStream os, AppPrintInfo pi) throws IOException { 

		ISrvConfigurationItem rp = 
			(ISrvConfigurationItem)AppORB.proxyOf(ISrvConfigurationItem.class);
		byte[] report = rp.getGenerateCIReport(new Integer(
		AppUIManager.getSession().getID()));
		// Write the file
		FileOutputStream fos = new FileOutputStream(AppPrintUtilities.getXMLFileName());
		BufferedOutputStream bos = new BufferedOutputStream(fos);
		try {
			if (report !=null) {
				bos.write(report);
				bos.flush();
			}
		} finally {
			bos.close();
		}

	}

	/**
	 * xmlFileName is ignored; output goes to the same file as the two-argument form.
	 */
	public void toXML(OutputStream os, AppPrintInfo pi, String xmlFileName) throws IOException {
		toXML(os, pi);
	}

	/**
	 * Revision control macro for source control
	 */
	public static final String REVISION = "$Revision: 3 $";

}
