// Stand-in for the host's general-settings sheet: the stand-in host has no pages of its own, so
// it shows the pages that the cartridges add.
package com.hp.ifc.ui.cpl;

import org.eclipse.swt.widgets.Shell;

import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.ui.AppPropertySheet;
import com.hp.ifc.ui.IAppPropertyPage;

public class AppGeneralSettingsPropertySheet extends AppPropertySheet {

	public AppGeneralSettingsPropertySheet(Shell parent) {
		super(parent, "General settings");
		AppGeneralSettings.initialize(true);
	}

	protected IAppPropertyPage[] getInitialPages() {
		return new IAppPropertyPage[0];
	}
}
