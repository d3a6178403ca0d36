// Stand-in for the client framework's title bar: a line with an icon and a text above a pane.
package com.hp.ifc.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class AppTitleBar extends Composite {

	private final CLabel label;

	/** The style aligns the text (SWT.LEFT, SWT.CENTER, SWT.RIGHT); the stand-in has no close box to offer. */
	public AppTitleBar(Composite parent, int style, boolean closeBox) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout());
		label = new CLabel(this, SWT.SHADOW_OUT | (style & (SWT.LEFT | SWT.CENTER | SWT.RIGHT)));
	}

	public void setText(String text) {
		label.setText(text);
	}

	/** The icon of the given name. */
	public void setImage(String iconName) {
		label.setImage(AppUIManager.getImageProvider().getImage(iconName, 16));
	}
}
