/*
 * Checks the inbound e-mail address form for record 2500001. The test reads the template choices,
 * types a mailbox, chooses a mail body parameter and presses OK. It then checks the template list
 * and both stored values.
 */
package com.hp.itsm.common.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.itsm.Ui;

class UIInboundEmailAddressDialogTest {

	private static final long ADDRESS = 281484306677771L;

	@Test
	void addressAndMailBodyParameterAreSaved() {
		AppUIManager.login();
		AppUIManager.loadCartridges();
		// The window is created directly from the entity info, not opened from the console.
		IAppDataWindow window = AppUIManager.createDataWindow(new Shell(), AppObjectModel.getEntityInfo(new AppOID(ADDRESS)));
		window.open(new AppOID(2500001L), false);
		String[][] templates = new String[1][];
		Ui.run(window::show, () -> {
			// The items are read before anything is edited, so they show the list as first filled.
			templates[0] = Ui.field("Template", Combo.class).getItems();
			Ui.type("Mailbox", "helpdesk");
			Ui.choose("Mail body parameter", "Information");
			Ui.click("OK");
		});
		// only the service-call templates, and no blank entry
		assertArrayEquals(new String[] { "Printer failure", "Password reset" }, templates[0]);
		assertEquals("helpdesk", Ui.stored(ADDRESS, 2500001L, 281484306677774L));
		// The chosen parameter is stored as an OID, not as the text shown in the combo.
		assertEquals(new AppOID(556335108L), Ui.stored(ADDRESS, 2500001L, 281484306677779L));
	}
}
