package com.hp.itsm.blocking;

import static com.hp.ifc.ui.UITest.find;
import static com.hp.ifc.ui.UITest.item;
import static com.hp.ifc.ui.UITest.later;
import static com.hp.ifc.ui.UITest.press;
import static com.hp.ifc.ui.UITest.shell;
import static com.hp.ifc.ui.UITest.toggle;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Test;

import com.hp.ifc.rep.rules.dbrules.AppDBRules;
import com.hp.ifc.rep.rules.uirules.AppUIRules;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.UITest;

class UIBlockingDialogTest {

	private static final String[] ITEMS = { "Mobile", "Fax", "Printer", "Closed", "Old depot", "Escalate", "Notify owner",
			"Hide closure", "My incidents", "All service calls", "Password reset", "Printer failure" };

	private static boolean stored(long entity, long id, long attribute) {
		return AppUIManager.getSession().getEntityHome(entity).open(new AppOID(id), null).getValueAsBoolean(attribute);
	}

	/** Reads the check boxes of the items, toggles some and presses the button; OK is confirmed. */
	private static List<Boolean> work(String button, String... toggles) {
		List<Boolean> checked = new ArrayList<>();
		UITest.fromTools("UIBlockingDialog", () -> {
			Shell dialog = shell(AppUIManager.getLabelText(281478301876302L));
			Tree tree = find(dialog, Tree.class, t -> true);
			for (String text : ITEMS) {
				checked.add(item(tree.getItems(), text).getChecked());
			}
			for (String text : toggles) {
				toggle(tree, text);
			}
			if (button.equals(IDialogConstants.OK_LABEL)) {
				later(() -> press(shell(AppUIManager.getLabelText(281478301876306L)), IDialogConstants.YES_LABEL));
			}
			press(dialog, button);
		});
		return checked;
	}

	@Test
	void treeShowsBlockedItemsCheckedAndOkBlocksTheNewChoice() {
		List<Boolean> checked = work(IDialogConstants.OK_LABEL, "Mobile", "Fax", "Hide closure", "All service calls", "Printer failure", "Floor 2");
		assertEquals(List.of(false, true, true, true, true, true, true, false, true, false, true, false), checked);
		assertEquals(true, stored(76759L, 1100001L, 77346L));
		assertEquals(false, stored(76759L, 1100002L, 77346L));
		assertEquals(true, stored(797442057L, 1300003L, 385029L));
		assertEquals(true, stored(81687L, 1400001L, 281478301876364L));
		assertEquals(true, stored(281478530138201L, 1800001L, 281478530138204L));
		assertEquals(true, AppUIRules.getRule(new AppOID(1700001L)).getBlocked());
		assertEquals(true, AppDBRules.getRule(new AppOID(1600002L)).getBlocked());
		assertEquals(true, stored(416361L, 1500003L, 416191L));
	}

	@Test
	void cancelChangesNothing() {
		work(IDialogConstants.CANCEL_LABEL, "Mobile", "Hide closure");
		assertEquals(false, stored(76759L, 1100001L, 77346L));
		assertEquals(false, AppUIRules.getRule(new AppOID(1700001L)).getBlocked());
	}
}
