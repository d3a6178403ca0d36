// Stand-in for the client framework's property sheet: a dialog whose pages sit in a TabFolder.
// Every page is built (createPage, then init) when the sheet opens, so that each page exists before
// any apply or button action. OK and Apply apply every page in turn.
package com.hp.ifc.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.fld.AppAbstractDataField;

public abstract class AppPropertySheet extends AppDialog {

	/** The Apply button. */
	private static final int APPLY_ID = IDialogConstants.CLIENT_ID;

	private final List<IAppPropertyPage> added = new ArrayList<>();
	private final List<IAppPropertyPage> pages = new ArrayList<>();

	public AppPropertySheet(Shell parent, String title) {
		super(parent);
		setText(title);
		setResizable();
	}

	protected abstract IAppPropertyPage[] getInitialPages();

	/** The setting under which the sheet's changes are audited; the stand-in keeps no such audit. */
	protected AppOID getAuditSetting() {
		return null;
	}

	protected boolean shouldAudit() {
		return true;
	}

	/** The stand-in has no what's-this help. */
	public void setWhatsThisHelpID(Control control, long helpID) {
	}

	/** Adds a page after the sheet's own ones, as the cartridges do before the sheet opens. */
	public void addPropertyPage(IAppPropertyPage page) {
		added.add(page);
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		TabFolder folder = new TabFolder(area, SWT.TOP);
		folder.setLayoutData(new GridData(GridData.FILL_BOTH));
		pages.clear();
		pages.addAll(Arrays.asList(getInitialPages()));
		pages.addAll(added);
		for (IAppPropertyPage page : pages) {
			TabItem item = new TabItem(folder, SWT.NONE);
			item.setText(page.getText());
			Composite composite = AppDataForm.createFieldPane(folder);
			page.createPage(composite);
			item.setControl(composite);
		}
		for (IAppPropertyPage page : pages) {
			page.init();
		}
		return area;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		createButton(parent, APPLY_ID, "Apply", false);
	}

	protected void buttonPressed(int id) {
		if (id == APPLY_ID) {
			onApplyClick();
		} else {
			super.buttonPressed(id);
		}
	}

	protected void okPressed() {
		if (onApplyClick()) {
			super.okPressed();
		}
	}

	/** Writes the fields' pending values, then applies every page; false when one refuses. */
	protected boolean onApplyClick() {
		if (!AppAbstractDataField.validateAll(getShell())) {
			return false;
		}
		for (IAppPropertyPage page : pages) {
			if (!page.apply()) {
				return false;
			}
		}
		return true;
	}
}
