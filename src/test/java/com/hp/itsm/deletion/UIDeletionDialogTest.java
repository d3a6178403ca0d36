package com.hp.itsm.deletion;

import static com.hp.ifc.ui.UITest.find;
import static com.hp.ifc.ui.UITest.item;
import static com.hp.ifc.ui.UITest.later;
import static com.hp.ifc.ui.UITest.press;
import static com.hp.ifc.ui.UITest.shell;
import static com.hp.ifc.ui.UITest.toggle;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Test;

import com.hp.ifc.rep.rules.dbrules.AppDBRules;
import com.hp.ifc.rep.rules.uirules.AppUIRules;
import com.hp.ifc.rep.views.AppViews;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.UITest;

class UIDeletionDialogTest {

	private static final String[] ITEMS = { "Open incidents", "Create incident", "Printer failure", "LOCALIZATION",
			"My incidents", "Set deadline", "Require impact", "Mobile" };

	/** Notes which items the tree lists, checks some, presses OK and answers the confirmation; No leaves the dialog open, so it is cancelled. */
	private static List<Boolean> deleteChecked(String answer, String... checks) {
		List<Boolean> listed = new ArrayList<>();
		UITest.fromTools("UIDeletionDialog", () -> {
			Shell dialog = shell(AppUIManager.getLabelText(281478301876312L));
			Tree tree = find(dialog, Tree.class, t -> true);
			for (String text : ITEMS) {
				listed.add(item(tree.getItems(), text) != null);
			}
			for (String text : checks) {
				toggle(tree, text);
			}
			later(() -> press(shell(AppUIManager.getLabelText(281478301876320L)), answer));
			press(dialog, IDialogConstants.OK_LABEL);
			if (!dialog.isDisposed()) {
				press(dialog, IDialogConstants.CANCEL_LABEL);
			}
		});
		return listed;
	}

	private static boolean stored(long entity, long id) {
		return AppUIManager.getSession().getEntityHome(entity).open(new AppOID(id), null) != null;
	}

	@Test
	void checkedItemsAreDeletedOnYes() {
		List<Boolean> listed = deleteChecked(IDialogConstants.YES_LABEL, "Create incident", "Printer failure", "My incidents",
				"Set deadline", "Require impact");
		assertEquals(List.of(true, true, true, false, true, true, true, false), listed);
		assertEquals(false, stored(416361L, 1500002L));
		assertEquals(false, stored(81687L, 1400001L));
		assertNull(AppViews.getView(new AppOID(1800002L)));
		assertNull(AppDBRules.getRule(new AppOID(1600001L)));
		assertNull(AppUIRules.getRule(new AppOID(1700002L)));
		assertEquals(true, stored(2720202755L, 1500001L));
		assertEquals(true, stored(81687L, 1400002L));
		assertNotNull(AppViews.getView(new AppOID(1800001L)));
		assertNotNull(AppDBRules.getRule(new AppOID(1600002L)));
		assertNotNull(AppUIRules.getRule(new AppOID(1700001L)));
	}

	@Test
	void noDeletesNothing() {
		deleteChecked(IDialogConstants.NO_LABEL, "Create incident", "Set deadline");
		assertEquals(true, stored(416361L, 1500002L));
		assertNotNull(AppDBRules.getRule(new AppOID(1600001L)));
	}
}
