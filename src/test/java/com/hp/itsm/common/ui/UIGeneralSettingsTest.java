/*
 * Checks the general settings sheet with the cartridges' extensions added. The test toggles one
 * option twice to see the persons view field follow it, sets the remaining options, and presses
 * OK. It then reads each saved value back through AppGeneralSettings.
 */
package com.hp.itsm.common.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.cpl.AppGeneralSettingsPropertySheet;
import com.hp.ifc.ui.cpl.ald.AppViewListField;
import com.hp.itsm.Ui;

class UIGeneralSettingsTest {

	@BeforeEach
	void login() {
		AppUIManager.login();
		AppUIManager.loadCartridges();
	}

	/**
	 * There is a single view-list field on the sheet, so the first one found is used.
	 */
	private static boolean personsViewEnabled() {
		return Ui.find(AppViewListField.class, f -> true).isEnabled();
	}

	@Test
	void optionsAndPlanningCalculationAreApplied() {
		AppGeneralSettingsPropertySheet sheet = new AppGeneralSettingsPropertySheet(new Shell());
		// The sheet is created by the test, so the extension pages have to be added by hand before
		// it opens.
		AppUIManager.addExtensions(sheet); // as the console opens the sheet
		boolean[] enabled = new boolean[3];
		// The option is clicked twice so the persons view field can be seen switching on and off
		// again.
		Ui.run(sheet::open, () -> enabled[0] = personsViewEnabled(),
				() -> Ui.click("[633318801539599]"), () -> enabled[1] = personsViewEnabled(),
				() -> Ui.click("[633318801539599]"), () -> enabled[2] = personsViewEnabled(),
				() -> Ui.click("[633318816219686]"), () -> Ui.choose("[985726978]", "Person details"),
				() -> Ui.click("[281479316832382]"), () -> Ui.click("[281478302007297]"),
				() -> Ui.type("[281484601720836]", "sp.example.org"), () -> Ui.click("OK"));
		assertArrayEquals(new boolean[] { false, true, false }, enabled);
		assertEquals("sp.example.org", AppGeneralSettings.getValueAsString(281484601720835L));
		assertEquals(true, AppGeneralSettings.getValueAsBoolean(281478303907926L));
		// Three related flags are checked together; only the middle one is expected to be set.
		assertArrayEquals(new boolean[] { false, true, false }, new boolean[] { AppGeneralSettings.getValueAsBoolean(281479316832378L),
				AppGeneralSettings.getValueAsBoolean(281479316832381L), AppGeneralSettings.getValueAsBoolean(281479316832375L) });
		assertEquals(true, AppGeneralSettings.getValueAsBoolean(633318816219685L));
		// Choosing "Person details" is stored as the OID of that view.
		assertEquals(new AppOID(5100004L), AppGeneralSettings.getValueAsOID(633318803309073L));
	}
}
