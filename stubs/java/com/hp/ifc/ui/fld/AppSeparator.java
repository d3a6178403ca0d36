// Stand-in for the client framework's separator: a heading label followed by a line.
package com.hp.ifc.ui.fld;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import com.hp.ifc.wf.AppSession;

public class AppSeparator extends AppAbstractDataField {

	public AppSeparator(AppSession session, Composite parent, int style) {
		super(session, parent, style);
	}

	/** The heading is only as wide as its text. */
	protected int getLabelWidth() {
		return SWT.DEFAULT;
	}

	protected Control createField(Composite parent) {
		Label line = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		line.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return line;
	}
}
