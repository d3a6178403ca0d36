package com.hp.itsm.configuration.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.Test;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppConsole;
import com.hp.ifc.ui.AppUIManager;
import com.hp.itsm.Ui;

class UICiRelationTest {

	private static final long RELATION = 1137770499L, FROM = 1137770502L, TO = 1137770506L, TYPE = 1137770515L, NAME = 281478465519712L;
	private static final long WEB = 7000102L, RACK_B = 7000106L, DEPENDS_ON = 7000011L;

	private Table console;
	private Object dragged;

	/** Selects the console's record row; with open, opens it in its data window as a double-click does. */
	private void pick(String text, boolean open) {
		for (TableItem item : console.getItems()) {
			if (item.getText(0).equals(text)) {
				console.setSelection(item);
			}
		}
		console.notifyListeners(open ? SWT.DefaultSelection : SWT.Selection, new Event());
	}

	@Test
	void droppedCiIsRelatedOnceWithTheChosenTypeAndOpensFromItsRow() {
		AppUIManager.login();
		Ui.run(() -> AppConsole.main(new String[0]), () -> {
			console = Ui.records("ConfigurationItem");
			pick("Web server", true);
		}, () -> {
			pick("Rack B", false);
			dragged = Ui.drag(console);
			drop();
		}, () -> Ui.click("OK"), () -> drop(), () -> Ui.click("OK"), () -> {
			Ui.row("RACK-B");
			Ui.click(Ui.field("Relations"), "[2245]");
		}, () -> Ui.type("Name", "Rack Bravo"), () -> Ui.click("OK"), () -> Ui.click("OK"),
				() -> Ui.console().close());
		AppOID[] relations = UICiComponentTest.stored(RELATION, FROM, WEB, TO, RACK_B);
		assertEquals(1, relations.length);
		assertEquals(new AppOID(DEPENDS_ON), Ui.stored(RELATION, relations[0].longValue(), TYPE));
		assertEquals("Rack Bravo", Ui.stored(796000260L, RACK_B, NAME));
	}

	private void drop() {
		Ui.drop(Ui.find(Ui.field("Relations"), Table.class, t -> true), dragged, null);
	}
}
