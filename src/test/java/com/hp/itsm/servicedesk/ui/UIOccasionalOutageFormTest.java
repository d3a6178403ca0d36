/*
 * Checks the occasional-outage form's planning suggestion through the UI. One test opens it from
 * change 2800001, the other opens record 2700001 directly. Pressing the suggestion button and then
 * OK must show the suggested start on the form and store the suggested start and end on 2700001.
 */
package com.hp.itsm.servicedesk.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.itsm.Ui;

class UIOccasionalOutageFormTest {

	private static final long OUTAGE = 281481183297537L, CHANGE = 724041768L;

	@Test
	void suggestedTimeFrameIsShownAndKept() {
		AppUIManager.login();
		AppUIManager.loadCartridges();
		IAppDataWindow change = AppUIManager.createDataWindow(new Shell(), AppObjectModel.getEntityInfo(new AppOID(CHANGE)));
		// Change 2800001 must be the change that outage 2700001 belongs to, since the assertions
		// read 2700001.
		change.open(new AppOID(2800001L), false);
		String[] shown = new String[1];
		Ui.run(change::show,
				() -> Ui.click(" [281481410052103]..."),
				() -> Ui.type("Duration (hours)", "2"),
				() -> Ui.click("[281484050957023]"),
				() -> Ui.click("OK"),
				() -> {
					shown[0] = Ui.field("Outage start", Text.class).getText();
					Ui.click("OK");
				});
		// Within the window (Mon 3 to Fri 14 March 2025) the first maintenance window that holds two
		// hours is Wednesday 22:00 to 01:00; the Sunday window (9 March, 02:00) comes second.
		assertEquals("2025-03-05 22:00", shown[0]);
		// Start 45721 + 22 / 24.0 plus the two hours typed gives 45721 + 24 / 24.0, which is the
		// 45722.0 end checked next.
		assertEquals(45721 + 22 / 24.0, (Double) Ui.stored(OUTAGE, 2700001L, 281481180872720L), 1e-6);
		assertEquals(45722.0, (Double) Ui.stored(OUTAGE, 2700001L, 281481180872727L), 1e-6);
		// Attribute 281484064129032 holds the start of the later window that also fits, 02:00 on
		// day 45725.
		assertEquals(45725 + 2 / 24.0, (Double) Ui.stored(OUTAGE, 2700001L, 281484064129032L), 1e-6);
	}

	@Test
	void okTakesTheSuggestionWhenOpenedFromTheConsole() {
		AppUIManager.login();
		AppUIManager.loadCartridges();
		IAppDataWindow window = Ui.open(2700001L);
		// Unlike the first test, no duration is typed here, so the duration already stored on
		// 2700001 applies.
		Ui.run(window::show, () -> Ui.click("[281484050957023]"), () -> Ui.click("OK"));
		// Three hours fit first in the Wednesday window, 22:00 to 01:00.
		assertEquals(45721 + 22 / 24.0, (Double) Ui.stored(OUTAGE, 2700001L, 281481180872720L), 1e-6);
	}
}
