/*
 * Tests the report settings sheet, opened as the console opens the cartridge's extender. The first
 * test applies item settings, including two status choices for the Incident type, and checks them
 * in the general settings. The second test runs the refresh twice and the reporting view setup,
 * then checks the refresh time, the stored view names and time zones, and one flag.
 */
package com.hp.itsm.common.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Locale;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.fld.AppAbstractDataField;
import com.hp.itsm.Ui;

class UIReportSettingsPropertySheetTest {

	private static final long LAST_REFRESH = 281483292377090L, REPORTING_VIEW = 6000200L;

	@BeforeEach
	void login() {
		AppUIManager.login();
		AppUIManager.loadCartridges();
	}

	/** The sheet as the console opens the cartridge's extender. */
	private static Window sheet() {
		return Ui.extender(UIReportSettingsPropertySheet.class);
	}

	/** Chooses the item of the status combo with the label in the item-settings block of the type. */
	private static void status(String type, String label, String item) {
		Button heading = Ui.find(Button.class, b -> type.equals(b.getText()));
		Ui.choose((Combo) Ui.find(heading.getParent(), AppAbstractDataField.class, f -> label.equals(f.getLabelText())).getDelegate(), item);
	}

	@Test
	void itemSettingsAndCalculateOnSaveAreApplied() {
		Ui.run(sheet()::open, () -> Ui.click("[281483589451779]"), () -> Ui.click("Incident"),
				() -> status("Incident", "[281483244011582]", "Accepted"), () -> status("Incident", "[281483244011583]", "Solved"),
				() -> Ui.click("ServiceCall"), () -> Ui.click("OK"));
		// Incident is switched on and ServiceCall is clicked off, matching the last two flags; the
		// first is the calculate-on-save option.
		assertArrayEquals(new boolean[] { true, true, false }, new boolean[] { AppGeneralSettings.getValueAsBoolean(281483589451778L),
				AppGeneralSettings.getValueAsBoolean(281483242307601L), AppGeneralSettings.getValueAsBoolean(281483242307586L) });
		// Each chosen status is stored as the OID of that status.
		assertEquals(new AppOID(6000008L), AppGeneralSettings.getValueAsOID(281483244011552L));
		assertEquals(new AppOID(6000009L), AppGeneralSettings.getValueAsOID(281483244011557L));
	}

	@Test
	void refreshAndReportingViewsRunOnTheServer() {
		double[] refreshed = new double[2];
		// The first refresh has an extra option clicked; the second runs without it, so its time
		// must not be earlier.
		Ui.run(sheet()::open, () -> Ui.click("[281483244011584]..."), () -> Ui.click("[281483300896770]"), () -> Ui.click("OK"),
				() -> refreshed[0] = AppGeneralSettings.getValueAsDouble(LAST_REFRESH), () -> Ui.click("[281483244011584]..."),
				() -> Ui.click("OK"), () -> refreshed[1] = AppGeneralSettings.getValueAsDouble(LAST_REFRESH),
				() -> Ui.click("[281481458417671]..."), () -> Ui.choose("", "Amsterdam"), () -> Ui.click("[281478668681293]"),
				() -> Ui.click("OK"), () -> Ui.click("Yes"), () -> Ui.click("Cancel"));
		// Converts the clock to the same day-number scale as the stored refresh time, with 25569
		// days added to days since the Unix epoch; the 0.01-day margin below is about 14.4
		// minutes.
		double now = 25569 + System.currentTimeMillis() / 86400000.0;
		assertTrue(now - refreshed[0] < 0.01 && refreshed[0] <= refreshed[1], refreshed[0] + " " + refreshed[1]);
		List<Object> names = Ui.stored(REPORTING_VIEW, 6000201L), zones = Ui.stored(REPORTING_VIEW, 6000203L);
		// View names end with the default locale's language code.
		assertTrue(names.contains("RV_ServiceCall_" + Locale.getDefault().getLanguage()), names.toString());
		// Every stored reporting view must carry the same time zone OID.
		assertEquals(List.of(new AppOID(6000015L)), zones.stream().distinct().toList());
		assertEquals(true, AppGeneralSettings.getValueAsBoolean(281478668681292L));
	}
}
