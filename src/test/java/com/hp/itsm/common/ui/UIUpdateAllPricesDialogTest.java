/*
 * Tests the price-update page of the regional settings property sheet, which sheet() builds with
 * the extensions the console adds. Each test clicks through the page, collects the texts of the
 * message boxes it answers into a list, and then compares stored costs and prices of fixed records
 * with expected values.
 */
package com.hp.itsm.common.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.cpl.AppRegionalSettingsPropertySheet;
import com.hp.itsm.Ui;

class UIUpdateAllPricesDialogTest {

	/**
	 * Entity and attribute ids passed to Ui.stored; SELECTED_ONLY is used only as the bracketed
	 * label of a control to click.
	 */
	private static final long SERVICE_CALL = 563019801L, INCIDENT = 743309320L, CI = 796000260L, COSTS = 5100201L,
			PURCHASE_PRICE = 5100202L, SELECTED_ONLY = 281484074025694L;
	private static final String UPDATE = "[281484074025693]...";

	@BeforeEach
	void login() {
		AppUIManager.login();
		AppUIManager.loadCartridges();
	}

	private static AppRegionalSettingsPropertySheet sheet() {
		AppRegionalSettingsPropertySheet sheet = new AppRegionalSettingsPropertySheet(new Shell());
		AppUIManager.addExtensions(sheet); // as the console opens the sheet
		return sheet;
	}

	@Test
	void pricesOfTheChosenTypesAreMultipliedOrDivided() {
		List<String> messages = new ArrayList<>();
		Ui.run(sheet()::open, () -> Ui.click("[" + SELECTED_ONLY + "]"), () -> Ui.click("ServiceCall"),
				() -> Ui.click("ConfigurationItem"), () -> Ui.type("", "2"), () -> Ui.click(UPDATE), () -> Ui.click("Yes"),
				() -> Ui.reply(messages, "OK"), () -> Ui.click("ServiceCall"), () -> Ui.choose("", "Divide"), () -> Ui.type("", "4"),
				() -> Ui.click(UPDATE), () -> Ui.click("Yes"), () -> Ui.reply(messages, "OK"),
				() -> Ui.click("Cancel"));
		assertEquals(List.of("[281484111643176]", "[281484111643176]"), messages); // finished without errors
		// The other test shows this cost still at 120 when nothing was applied. 120 × 2 gives 240
		// after the first pass, and since it is still 240 after the second pass, the Divide by 4
		// did not reach it once ServiceCall was clicked again.
		assertEquals(240.0, Ui.stored(SERVICE_CALL, 5100001L, COSTS));
		assertEquals(500.0, Ui.stored(CI, 5100003L, PURCHASE_PRICE));
		assertEquals(25.0, Ui.stored(CI, 5100003L, COSTS));
		// Incident was never clicked, so its cost is expected untouched.
		assertEquals(80.0, Ui.stored(INCIDENT, 5100002L, COSTS));
	}

	@Test
	void nothingSelectedOrDivisionByZeroIsRefused() {
		List<String> messages = new ArrayList<>();
		// A box ticked on a page that is closed again must not count on the next one.
		Ui.run(sheet()::open, () -> Ui.click("[" + SELECTED_ONLY + "]"), () -> Ui.click("ServiceCall"), () -> Ui.click("Cancel"));
		Ui.run(sheet()::open, () -> Ui.click("[" + SELECTED_ONLY + "]"), () -> Ui.click(UPDATE),
				() -> Ui.reply(messages, "OK"), () -> Ui.click("[" + SELECTED_ONLY + "]"),
				() -> Ui.choose("", "Divide"), () -> Ui.type("", "0"), () -> Ui.click(UPDATE),
				() -> Ui.reply(messages, "OK"), () -> Ui.click("Cancel"));
		// One message for the empty selection and one for the zero divisor, in the order the two
		// refused updates were tried.
		assertEquals(List.of("[281484074812125]", "[281485227655170]"), messages);
		// Still 120: neither refused update changed it, and the box ticked in the first, cancelled
		// sheet was not carried into the second.
		assertEquals(120.0, Ui.stored(SERVICE_CALL, 5100001L, COSTS));
	}
}
