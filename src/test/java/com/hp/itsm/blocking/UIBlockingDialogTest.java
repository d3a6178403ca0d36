/*
 * Drives the blocking dialog from the console's Tools menu and checks that its tree shows each
 * item's blocked state as a check box, and that only OK followed by Yes writes the new choice to
 * the store. work starts the console, opens the dialog, reads and toggles check boxes, then runs
 * the caller's finishing steps and closes the console.
 */
package com.hp.itsm.blocking;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.hp.ifc.rep.rules.dbrules.AppDBRules;
import com.hp.ifc.rep.rules.uirules.AppUIRules;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppConsole;
import com.hp.itsm.Ui;

class UIBlockingDialogTest {

	/**
	 * The expected list of check states in the first test follows this order.
	 */
	private static final String[] ITEMS = { "Mobile", "Fax", "Printer", "Closed", "Old depot", "Escalate", "Notify owner",
			"Hide closure", "My incidents", "All service calls", "Password reset", "Printer failure" };

	/** Opens the dialog from the console, reads the items' check boxes, toggles some and presses the button. */
	private static List<Boolean> work(Runnable... finish) {
		List<Boolean> checked = new ArrayList<>();
		// Reading and toggling share one step, so every state is read before any toggle changes
		// it.
		List<Runnable> steps = new ArrayList<>(List.of(() -> Ui.tool("UIBlockingDialog"), () -> {
			for (String text : ITEMS) {
				checked.add(Ui.item(text).getChecked());
			}
			// Floor 2 is toggled but not read, so it is absent from the returned states.
			for (String text : new String[] { "Mobile", "Fax", "Hide closure", "All service calls", "Printer failure", "Floor 2" }) {
				Ui.toggle(text);
			}
		}));
		steps.addAll(List.of(finish));
		// Closing the console as the last step ends Ui.run's loop, so the assertions read the
		// store only after the dialog has finished.
		steps.add(() -> Ui.console().close());
		Ui.run(() -> AppConsole.main(new String[0]), steps.toArray(new Runnable[0]));
		return checked;
	}

	@Test
	void treeShowsBlockedItemsCheckedAndOkBlocksTheNewChoice() {
		// OK opens a confirmation that Yes accepts; without it nothing would be written.
		List<Boolean> checked = work(() -> Ui.click("OK"), () -> Ui.click("Yes"));
		assertEquals(List.of(false, true, true, true, true, true, true, false, true, false, true, false), checked);
		assertEquals(true, Ui.stored(76759L, 1100001L, 77346L));
		assertEquals(false, Ui.stored(76759L, 1100002L, 77346L));
		assertEquals(true, Ui.stored(797442057L, 1300003L, 385029L));
		assertEquals(true, Ui.stored(81687L, 1400001L, 281478301876364L));
		assertEquals(true, Ui.stored(281478530138201L, 1800001L, 281478530138204L));
		assertEquals(true, AppUIRules.getRule(new AppOID(1700001L)).getBlocked());
		assertEquals(true, AppDBRules.getRule(new AppOID(1600002L)).getBlocked());
		assertEquals(true, Ui.stored(416361L, 1500003L, 416191L));
	}

	@Test
	void cancelChangesNothing() {
		// Cancel needs no confirmation, and record 1100001 and rule 1700001 must stay unblocked.
		work(() -> Ui.click("Cancel"));
		assertEquals(false, Ui.stored(76759L, 1100001L, 77346L));
		assertEquals(false, AppUIRules.getRule(new AppOID(1700001L)).getBlocked());
	}
}
