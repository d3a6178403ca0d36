// Stand-in for the client framework's label button: a label with a push button beside it.
package com.hp.ifc.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Puts a wrapping label, which takes the spare width, beside a push button in two margin-free grid
 * columns.
 */
public class AppLabelButton extends Composite {

	private final Label label;
	private final Button button;

	public AppLabelButton(Composite parent) {
		super(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = layout.marginHeight = 0;
		setLayout(layout);
		label = new Label(this, SWT.WRAP);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		button = new Button(this, SWT.PUSH);
	}

	public void setLabelText(long labelID) {
		label.setText(AppUIManager.getLabelText(labelID));
	}

	public void setButtonText(String text) {
		button.setText(text);
	}

	public void setButtonText(long labelID) {
		setButtonText(AppUIManager.getLabelText(labelID));
	}

	/** Told when the button is pressed. */
	public void addSelectionListener(SelectionListener listener) {
		button.addSelectionListener(listener);
	}
}
