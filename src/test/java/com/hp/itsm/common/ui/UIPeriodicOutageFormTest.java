/*
 * Checks the periodic outage form. The first test saves a weekly pattern, reopens the record and
 * switches it to a yearly one. The other two tests click "[1000037]" to clear a record's
 * recurrence. With only changes transferred on save, the store changes when the owning entity is
 * saved; opened from the console, the clear is stored by the time the steps finish.
 */
package com.hp.itsm.common.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.wf.IAppEntity;
import com.hp.itsm.Ui;

class UIPeriodicOutageFormTest {

	/**
	 * OUTAGE is the entity id; the rest are attribute ids of its recurrence settings.
	 */
	private static final long OUTAGE = 281481408479234L, WEEKLY = 281481516941318L, YEARLY = 281481516941322L,
			MONDAY = 281481516941330L, WEDNESDAY = 281481550037009L, SUNDAY = 281481550037023L,
			YEARLY_DATE = 281483068899576L, FROM = 281484064129038L;

	@BeforeEach
	void login() {
		AppUIManager.login();
		AppUIManager.loadCartridges();
	}

	/**
	 * Each call builds a new window, so the record can be reopened with fresh widgets.
	 */
	private static IAppDataWindow window() {
		return AppUIManager.createDataWindow(new Shell(), AppObjectModel.getEntityInfo(new AppOID(OUTAGE)));
	}

	@Test
	void weeklyThenYearlyPatternIsSaved() {
		IAppDataWindow window = window();
		window.open(new AppOID(2600003L), false);
		Ui.run(window::show, () -> Ui.click("Monday"), () -> Ui.click("Wednesday"), () -> Ui.click("OK"));
		assertEquals(true, Ui.stored(OUTAGE, 2600003L, WEEKLY));
		assertEquals(true, Ui.stored(OUTAGE, 2600003L, MONDAY));
		assertEquals(true, Ui.stored(OUTAGE, 2600003L, WEDNESDAY));

		IAppDataWindow again = window();
		again.open(new AppOID(2600003L), false);
		// Weekly is clicked off before Yearly is chosen, so the weekly flag is stored as false.
		Ui.run(again::show, () -> Ui.click("Weekly"), () -> Ui.click("Yearly"),
				() -> Ui.type("Every year on", "2025-12-24"), () -> Ui.click("OK"));
		assertEquals(false, Ui.stored(OUTAGE, 2600003L, WEEKLY));
		assertEquals(true, Ui.stored(OUTAGE, 2600003L, YEARLY));
		assertEquals(46015.0, Ui.stored(OUTAGE, 2600003L, YEARLY_DATE)); // 2025-12-24 as a day number
	}

	@Test
	void removeClearsTheRecurrenceOfTheOwnersRecord() {
		// The entity is opened by the test, so the test owns the save.
		IAppEntity outage = AppUIManager.getSession().getEntityHome(OUTAGE).open(new AppOID(2600001L), null);
		IAppDataWindow window = window();
		// With this set, the window only passes its changes to the entity and does not save them
		// itself.
		window.setOnlyTransferChangesWhenSave(true);
		window.open(outage, false);
		Ui.run(window::show, () -> Ui.click("[1000037]"));
		// Nothing has been saved yet, so the store still holds the weekly pattern.
		assertEquals(true, Ui.stored(OUTAGE, 2600001L, WEEKLY));
		// Saving the owner's record is what clears the recurrence in the store.
		outage.saveEdit();
		assertEquals(false, Ui.stored(OUTAGE, 2600001L, WEEKLY));
		assertEquals(false, Ui.stored(OUTAGE, 2600001L, SUNDAY));
		// The start value is cleared to null, not reset to a default.
		assertNull(Ui.stored(OUTAGE, 2600001L, FROM));
	}

	@Test
	void removeIsSavedWhenOpenedFromTheConsole() {
		IAppDataWindow window = Ui.open(2600001L);
		Ui.run(window::show, () -> Ui.click("[1000037]"));
		assertEquals(false, Ui.stored(OUTAGE, 2600001L, WEEKLY));
	}
}
