/*
 * Checks the code-text form opened for one record of entity 73987. The test renames the text
 * "Mobile phone" to "Handy" and reads the sample combo in group "[1000090]" before pressing OK. It
 * then checks that the sample followed the edit and that the new text was stored.
 */
package com.hp.itsm.common.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.itsm.Ui;

class UICodeTextFormTest {

	@Test
	void editedTextShowsAsSampleAndIsSaved() {
		AppUIManager.login();
		AppUIManager.loadCartridges();
		// A data window for the entity is built directly and then given record 2100001 in edit
		// mode (the false flag), without going through the console.
		IAppDataWindow window = AppUIManager.createDataWindow(new Shell(), AppObjectModel.getEntityInfo(new AppOID(73987L)));
		window.open(new AppOID(2100001L), false);
		String[] sample = new String[1];
		Ui.run(window::show, () -> {
			Ui.find(Text.class, t -> t.getText().equals("Mobile phone")).setText("Handy");
			Group group = Ui.find(Group.class, g -> g.getText().equals("[1000090]"));
			// The sample combo is a grandchild of the group, so its parent's parent is compared to
			// the group.
			sample[0] = Ui.find(Combo.class, c -> c.getParent().getParent() == group).getText();
			Ui.click("OK");
		});
		assertEquals("Handy", sample[0]);
		// The three-argument form reads one attribute, 73989, of the saved record.
		assertEquals("Handy", Ui.stored(73987L, 2100001L, 73989L));
	}
}
