/*
 * Deletes items through the deletion dialog opened from the console's Tools menu and then checks
 * the repositories. deleteChecked() opens the dialog, records for each of ITEMS whether it is
 * listed, toggles five items and presses OK. It then runs the caller's answer steps, closes the
 * console and returns the listed flags in ITEMS order.
 */
package com.hp.itsm.deletion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.hp.ifc.rep.rules.dbrules.AppDBRules;
import com.hp.ifc.rep.rules.uirules.AppUIRules;
import com.hp.ifc.rep.views.AppViews;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppConsole;
import com.hp.ifc.ui.AppUIManager;
import com.hp.itsm.Ui;

class UIDeletionDialogTest {

	/**
	 * Order matters: the listed flags are compared position by position with the expected list.
	 */
	private static final String[] ITEMS = { "Open incidents", "Create incident", "Printer failure", "LOCALIZATION",
			"My incidents", "Set deadline", "Require impact", "Mobile" };

	/** Opens the dialog from the console, notes which items it lists, checks some, presses OK and answers. */
	private static List<Boolean> deleteChecked(Runnable... answer) {
		List<Boolean> listed = new ArrayList<>();
		List<Runnable> steps = new ArrayList<>(List.of(() -> Ui.tool("UIDeletionDialog"), () -> {
			for (String text : ITEMS) {
				listed.add(Ui.item(text) != null);
			}
			for (String text : new String[] { "Create incident", "Printer failure", "My incidents", "Set deadline", "Require impact" }) {
				Ui.toggle(text);
			}
		}, () -> Ui.click("OK")));
		steps.addAll(List.of(answer));
		// Closing comes last, so the caller's answers must leave the console with no dialog open.
		steps.add(() -> Ui.console().close());
		Ui.run(() -> AppConsole.main(new String[0]), steps.toArray(new Runnable[0]));
		return listed;
	}

	private static boolean stored(long entity, long id) {
		// Opens the record through its entity home; a non-null result means it still exists.
		return AppUIManager.getSession().getEntityHome(entity).open(new AppOID(id), null) != null;
	}

	@Test
	void checkedItemsAreDeletedOnYes() {
		List<Boolean> listed = deleteChecked(() -> Ui.click("Yes"));
		// The fourth and eighth items are not listed, so toggling covers only listed ones.
		assertEquals(List.of(true, true, true, false, true, true, true, false), listed);
		assertEquals(false, stored(416361L, 1500002L));
		assertEquals(false, stored(81687L, 1400001L));
		assertNull(AppViews.getView(new AppOID(1800002L)));
		assertNull(AppDBRules.getRule(new AppOID(1600001L)));
		assertNull(AppUIRules.getRule(new AppOID(1700002L)));
		// Items that were not toggled must survive the Yes.
		assertEquals(true, stored(2720202755L, 1500001L));
		assertEquals(true, stored(81687L, 1400002L));
		assertNotNull(AppViews.getView(new AppOID(1800001L)));
		assertNotNull(AppDBRules.getRule(new AppOID(1600002L)));
		assertNotNull(AppUIRules.getRule(new AppOID(1700001L)));
	}

	@Test
	void noDeletesNothingAndKeepsTheDialogOpen() {
		// No leaves the dialog open, so Cancel is needed before the console can be closed.
		deleteChecked(() -> Ui.click("No"), () -> Ui.click("Cancel"));
		assertEquals(true, stored(416361L, 1500002L));
		assertNotNull(AppDBRules.getRule(new AppOID(1600001L)));
	}
}
