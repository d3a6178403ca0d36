/*
 * Starts the console through Ui.run and checks its record list and the saving of its record
 * windows against the store. Each test's steps run while the console is open, and the last one
 * closes it so that run returns and the assertions can read the store.
 */
package com.hp.ifc.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

import com.hp.ifc.util.marshal.AppWhere;
import com.hp.itsm.Ui;

class AppConsoleTest {

	/**
	 * Chooses the type in the console's list, selects the first row and sends a default selection,
	 * as a double-click does, which opens that record's window.
	 */
	private static void openFirstRecord(String type) {
		Table table = Ui.records(type);
		table.setSelection(0);
		table.notifyListeners(SWT.DefaultSelection, null);
	}

	@Test
	void startListsTheRecordsOfAChosenType() {
		List<String> rows = new ArrayList<>();
		// The rows are read inside a step because the table exists only while the console is open.
		Ui.run(() -> AppConsole.main(new String[0]), () -> rows.addAll(Ui.rows(Ui.records("Template"), 1)), () -> Ui.console().close());
		assertEquals("Printer failure", rows.get(0));
		// An empty where finds every record of the entity, so the list must show all of them.
		assertEquals(AppUIManager.getSession().getEntityHome(81687L).find(null, new AppWhere()).getIdList().length, rows.size());
	}

	@Test
	void openedRecordIsSavedByOkAndNotByCancel() {
		// The second edit ends with Cancel, so the store must still hold the first text.
		Ui.run(() -> AppConsole.main(new String[0]), () -> openFirstRecord("Incident"),
				() -> Ui.type("Description", "Print server down again"), () -> Ui.click("OK"),
				() -> openFirstRecord("Incident"), () -> Ui.type("Description", "Printer fine"), () -> Ui.click("Cancel"),
				() -> Ui.console().close());
		assertEquals("Print server down again", Ui.stored(743309320L, 2300001L, 556335107L));
	}
}
