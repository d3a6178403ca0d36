/*
 * Works on the console's CI grid with raw SWT events. open() selects a row and fires
 * DefaultSelection, click() posts real mouse events to a row after moving the active window aside,
 * and drop() drops the object picked up from the grid onto the window's Relations table. The
 * console and dragged fields carry the grid and that object from one step lambda to the next, so
 * console must be set in the first step before the helpers run.
 */
package com.hp.itsm.configuration.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.Test;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppConsole;
import com.hp.ifc.ui.AppUIManager;
import com.hp.itsm.Ui;

class UICiRelationTest {

	/**
	 * Entity and attribute ids of the CI relation and the CI name attribute.
	 */
	private static final long RELATION = 1137770499L, FROM = 1137770502L, TO = 1137770506L, TYPE = 1137770515L, NAME = 281478465519712L;
	private static final long WEB = 7000102L, RACK_B = 7000106L, DEPENDS_ON = 7000011L;

	private Table console;
	private Object dragged;

	/** Opens the console's record row in its data window, as a double-click does. */
	private void open(String text) {
		// Each matching row is selected in turn, so the last match stays selected; with no match,
		// the current selection is what gets opened.
		for (TableItem item : console.getItems()) {
			if (item.getText(0).equals(text)) {
				console.setSelection(item);
			}
		}
		console.notifyListeners(SWT.DefaultSelection, new Event());
	}

	/** Clicks the console's record row with the mouse, at its right end, with the data window moved beside it. */
	private void click(String text) {
		for (TableItem item : console.getItems()) {
			if (item.getText(0).equals(text)) {
				// A screen point 20 pixels in from the grid's right edge at the row's vertical
				// middle; e.g. a row at y 40, 20 high, gives y 50. toDisplay converts it because
				// Display.post takes screen coordinates.
				Point at = console.toDisplay(console.getClientArea().width - 20, item.getBounds(0).y + item.getBounds(0).height / 2);
				Shell window = console.getDisplay().getActiveShell();
				// Places the window's left edge 20 pixels past that point, keeping its height, so
				// it does not cover the spot being clicked.
				window.setLocation(at.x + 20, window.getLocation().y);
				// Move, press and release in this order make up one left-button click.
				for (int type : new int[] { SWT.MouseMove, SWT.MouseDown, SWT.MouseUp }) {
					Event event = new Event();
					event.type = type;
					event.x = at.x;
					event.y = at.y;
					event.button = 1;
					console.getDisplay().post(event);
				}
			}
		}
	}

	@Test
	void droppedCiIsRelatedOnceWithTheChosenTypeAndOpensFromItsRow() {
		AppUIManager.login();
		Ui.run(() -> AppConsole.main(new String[0]), () -> {
			console = Ui.records("ConfigurationItem");
			open("Web server");
		}, () -> click("Rack B"), () -> {
			dragged = Ui.drag(console);
			drop();
		}, () -> Ui.click("OK"), () -> drop(), () -> Ui.click("OK"), () -> {
			Ui.row("RACK-B");
			Ui.click(Ui.field("Relations"), "[2245]");
		}, () -> Ui.type("Name", "Rack Bravo"), () -> Ui.click("OK"), () -> Ui.click("OK"),
				() -> Ui.console().close());
		// One relation from the web server to Rack B, with the type chosen in the dialog, and the
		// name typed in the window opened from its row.
		AppOID[] relations = UICiComponentTest.stored(RELATION, FROM, WEB, TO, RACK_B);
		assertEquals(1, relations.length);
		assertEquals(new AppOID(DEPENDS_ON), Ui.stored(RELATION, relations[0].longValue(), TYPE));
		assertEquals("Rack Bravo", Ui.stored(796000260L, RACK_B, NAME));
	}

	@Test
	void relateLeavesTheBusyCursorOff() {
		AppUIManager.login();
		Cursor[] shown = new Cursor[1];
		Ui.run(() -> AppConsole.main(new String[0]), () -> {
			console = Ui.records("ConfigurationItem");
			open("Web server");
		}, () -> {
			Ui.click(Ui.field("Relations"), "Relate");
			shown[0] = Ui.field("Relations").getCursor();
		}, () -> Ui.click("Cancel"), () -> Ui.console().close());
		// getCursor is null when the control uses the default cursor, so no busy cursor remains
		// after Relate.
		assertNull(shown[0]);
	}

	private void drop() {
		// A null target drops onto the table itself rather than onto a row.
		Ui.drop(Ui.find(Ui.field("Relations"), Table.class, t -> true), dragged, null);
	}
}
