/*
 * Checks the action that unconfirms a workorder's predecessor relations and locks its Status while
 * a predecessor is still open. Finishing the predecessor and running the action again unlocks
 * Status. The action runs from the workorder's window in one test and from the console's workorder
 * grid in the other. Both tests end with the two relations 8500011 and 8500012 unconfirmed.
 */
package com.hp.itsm.servicedesk.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Combo;
import org.junit.jupiter.api.Test;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppConsole;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.wf.IAppEntity;
import com.hp.itsm.Ui;

class UIUpdateWorkorderPredecessorActionTest {

	private static final long RELATION = 281478685589508L, CONFIRMED = 281478921453733L, FINISHED = 556335112L;

	@Test
	void relationsAreUnconfirmedAndStatusLockedWhilePredecessorsAreOpen() {
		AppUIManager.login();
		AppUIManager.loadCartridges();
		IAppDataWindow window = Ui.open(8500003L);
		List<Boolean> statusWritable = new ArrayList<>();
		Ui.run(window::show,
				() -> Ui.action("[281479609843845]"),
				() -> {
					statusWritable.add(Ui.field("Status", Combo.class).isEnabled());
					// The open predecessor is finished meanwhile.
					IAppEntity predecessor = AppUIManager.getSession().getEntityHome(556859410L).open(new AppOID(8500002L), null);
					// Setting FINISHED and saving outside the form closes the predecessor. The
					// action run next must then find no open predecessor.
					predecessor.setValue(FINISHED, 45720.5);
					predecessor.saveEdit();
					Ui.action("[281479609843845]");
				},
				() -> {
					statusWritable.add(Ui.field("Status", Combo.class).isEnabled());
					Ui.click("Cancel");
				});
		// Even after a predecessor is finished, both relations stay unconfirmed.
		assertEquals(false, Ui.stored(RELATION, 8500011L, CONFIRMED));
		assertEquals(false, Ui.stored(RELATION, 8500012L, CONFIRMED));
		// Status is locked while the predecessor is open and writable after it is finished.
		assertEquals(List.of(false, true), statusWritable);
	}

	@Test
	void relationsAreUnconfirmedFromTheConsolesGrid() {
		Ui.run(() -> AppConsole.main(new String[0]), () -> Ui.records("Workorder"), () -> Ui.select("Migrate mailboxes"),
				() -> Ui.action("[281479609843845]"), () -> Ui.console().close());
		// Selecting the workorder by its description in the console grid must have the same effect
		// on both relations.
		assertEquals(List.of(false, false), List.of(Ui.stored(RELATION, 8500011L, CONFIRMED), Ui.stored(RELATION, 8500012L, CONFIRMED)));
	}
}
