// Stand-in for the client framework's data pane: the composite that holds a data window's fields.
package com.hp.ifc.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class AppDataPane extends Composite {

	public AppDataPane(Composite parent) {
		super(parent, SWT.NONE);
	}
}
