// Stand-in for the client framework's property group (style SWT.CHECK): a check box heading over
// a control panel, which is enabled only while the box is checked.
package com.hp.ifc.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

import com.hp.ifc.ui.widgets.layout.RowLayout;

public class AppPropertyGroup extends Composite {

	private final Button heading;
	private final Composite panel;

	public AppPropertyGroup(Composite parent, int style, long labelID, Image image) {
		this(parent, style, AppUIManager.getLabelText(labelID), image);
	}

	public AppPropertyGroup(Composite parent, int style, String label, Image image) {
		super(parent, SWT.NONE);
		setLayout(new GridLayout());
		heading = new Button(this, SWT.CHECK);
		heading.setText(label);
		heading.setImage(image);
		heading.addListener(SWT.Selection, e -> setChecked(heading.getSelection()));
		panel = new Composite(this, SWT.NONE);
		panel.setLayoutData(new GridData(GridData.FILL_BOTH));
		RowLayout layout = new RowLayout();
		layout.marginLeft = 20;
		layout.spacing = 5;
		panel.setLayout(layout);
		setChecked(false);
	}

	public Composite getControlPanel() {
		return panel;
	}

	public boolean getChecked() {
		return heading.getSelection();
	}

	public void setChecked(boolean checked) {
		heading.setSelection(checked);
		panel.setEnabled(checked);
	}

	/** Told when the user checks or clears the heading's box. */
	public void addSelectionListener(SelectionListener listener) {
		heading.addSelectionListener(listener);
	}
}
