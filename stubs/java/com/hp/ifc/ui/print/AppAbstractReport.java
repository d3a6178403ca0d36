// Stand-in for the client framework's report: the subclass writes the report's XML, which the
// preview shows as it is in a window (the stand-in applies no style sheet).
package com.hp.ifc.ui.print;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public abstract class AppAbstractReport {

	private final Shell shell;
	private String styleSheetFolder, styleSheet;

	public AppAbstractReport(Shell shell) {
		this.shell = shell;
	}

	/** The folder of the style sheets that lay the XML out. */
	public void setCurrentStyleSheetFolder(String folder) {
		styleSheetFolder = folder;
	}

	public void setCurrentStyleSheet(String styleSheet) {
		this.styleSheet = styleSheet;
	}

	/** Writes the report's XML to the stream, or to the file of AppPrintUtilities.getXMLFileName(). */
	public abstract void toXML(OutputStream os, AppPrintInfo printInfo) throws IOException;

	public void toXML(OutputStream os, AppPrintInfo printInfo, String xmlFileName) throws IOException {
		toXML(os, printInfo);
	}

	/** Has the report written and shows its XML in a window of its own. */
	public void preview() throws IOException {
		String file = AppPrintUtilities.getXMLFileName();
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		toXML(os, new AppPrintInfo(), file);
		if (os.size() > 0) {
			Files.write(Paths.get(file), os.toByteArray());
		}
		Shell window = new Shell(shell, SWT.SHELL_TRIM);
		window.setText(styleSheetFolder + "/" + styleSheet);
		window.setLayout(new FillLayout());
		Text text = new Text(window, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
		text.setText(new String(Files.readAllBytes(Paths.get(file)), "UTF-8"));
		window.setSize(600, 400);
		window.open();
	}
}
