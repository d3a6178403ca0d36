/*
 * Opens records' data windows through Ui.run, works the common form fields as a user would, and
 * checks the values written to the store and shown again. Every test logs in and loads the
 * cartridges first. Each window ends with OK, which saves, or Cancel, so that run returns before
 * the store is read.
 */
package com.hp.itsm.common.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.itsm.Ui;

/** The common form fields, each on a record of the type its form definition places it on. */
class FormFieldsTest {

	/**
	 * Entity and attribute used to read the Friday flag of outage record 2600002.
	 */
	private static final long OUTAGE = 281481408479234L, FRIDAY = 281481550037011L;

	@BeforeEach
	void login() {
		AppUIManager.login();
		AppUIManager.loadCartridges();
	}

	/**
	 * Unlike Ui.choose, this picks by index and also sends FocusOut, so the field takes the choice
	 * as if the user had left it.
	 */
	private static void choose(Combo combo, int index) {
		combo.select(index);
		combo.notifyListeners(SWT.Selection, new Event());
		combo.notifyListeners(SWT.FocusOut, new Event());
	}

	@Test
	void weekTimeStoresDayPlusHoursAndShowsThemAgain() {
		Ui.run(Ui.open(3000202L)::show, () -> {
			// The hour combo is the second child of the day combo's parent.
			Combo day = Ui.field("Opens", Combo.class), hour = (Combo) day.getParent().getChildren()[1];
			choose(day, 3);
			choose(hour, hour.indexOf("09:30"));
		}, () -> Ui.click("OK"));
		// Day index 3 and 09:30 store 4 + 9.5/24, about 4.3958: the day as one more than the index
		// plus the hours as a fraction of a day.
		assertEquals(4 + 9.5 / 24, (Double) Ui.stored(990000210L, 3000202L, 990000212L), 1e-9);
		String[] shown = new String[1];
		Ui.run(Ui.open(3000202L)::show, () -> {
			Combo day = Ui.field("Opens", Combo.class), hour = (Combo) day.getParent().getChildren()[1];
			shown[0] = day.getSelectionIndex() + " " + hour.getText();
			Ui.click("Cancel");
		});
		// Reopening must select index 3 and show 09:30 again, so the stored value is split back
		// into both combos.
		assertEquals("3 09:30", shown[0]);
	}

	@Test
	void countryRegionListsTheRegistryNamesSortedAndStoresTheChoice() {
		List<String> items = new ArrayList<>();
		// Ui.items sends FocusIn first, which fills the list.
		Ui.run(Ui.open(3000302L)::show, () -> items.addAll(Ui.items("Country/region")),
				() -> Ui.choose("Country/region", "C\u00f4te d'Ivoire"), () -> Ui.click("OK"));
		// Côte d'Ivoire sits between Colombia and Croatia, where plain character-code order would
		// put it after Croatia; the first item is empty.
		assertEquals(List.of("", "Belgium", "Colombia", "C\u00f4te d'Ivoire", "Croatia", "Germany", "Iceland", "Japan",
				"Netherlands", "United Kingdom", "United States of America"), items);
		assertEquals("C\u00f4te d'Ivoire", Ui.stored(555155488L, 3000302L, 990000215L));
	}

	@Test
	void periodicOutageShowsTheRecurrenceThatItsFormChanges() {
		String[] text = new String[3];
		// The recurrence text is read before and after the dialog opened by the bracketed button,
		// and Friday is ticked there.
		Ui.run(Ui.open(3000401L)::show,
				() -> text[0] = Ui.field("Maintenance window", Text.class).getText(),
				() -> Ui.click("[281481410052104]..."),
				() -> Ui.click("Friday"),
				() -> Ui.click("OK"),
				() -> {
					text[1] = Ui.field("Maintenance window", Text.class).getText();
					Ui.click("OK");
				});
		assertTrue(text[0].contains("From: 22:00") && text[0].contains("Wednesday") && !text[0].contains("Friday"), text[0]);
		// The ticked days appear on separate lines joined by a carriage return and a line feed.
		assertTrue(text[1].contains("Wednesday\r\nFriday"), text[1]);
		assertEquals(true, Ui.stored(OUTAGE, 2600002L, FRIDAY));
		// a record without an outage: the summary shows the default text and the button opens no window
		int[] shells = new int[2];
		// For a record without an outage, an unchanged shell count shows that the button opened no
		// window.
		Ui.run(Ui.open(3000402L)::show, () -> {
			shells[0] = Display.getDefault().getShells().length;
			Ui.click("[281481410052104]...");
			shells[1] = Display.getDefault().getShells().length;
			text[2] = Ui.field("Maintenance window", Text.class).getText();
			Ui.click("OK");
		});
		assertEquals(shells[0], shells[1]);
		assertEquals("[281484129468423]", text[2]);
	}

	@Test
	void workgroupLookupFindsAndSetsAWorkgroup() {
		List<String> found = new ArrayList<>();
		Ui.run(Ui.open(3000501L)::show, () -> {
			// The lookup's matches are read in the next step, after the click has filled the
			// combo.
			Ui.field("Workgroup", Combo.class).setText("netw");
			Ui.click("...");
		}, () -> {
			found.addAll(List.of(Ui.field("Workgroup", Combo.class).getItems()));
			Ui.choose("Workgroup", "Network operations");
		}, () -> Ui.click("OK"));
		assertEquals(List.of("Network support", "Network operations"), found);
		// Ui.stored gives a referenced record by its OID, so the chosen workgroup is compared as
		// one.
		assertEquals(new AppOID(3000603L), Ui.stored(990000220L, 3000501L, 665649183L));
	}

	@Test
	void approvalVotesAreListedWithTheButtonsThatTheCodeEnables() {
		List<String> seen = new ArrayList<>();
		// The grid's button states are read before and after selecting its first row; Cancel then
		// closes the window.
		Runnable look = () -> {
			Table votes = Ui.find(Table.class, t -> true);
			seen.add(votes.getItemCount() + " " + buttons());
			Ui.select(votes, 0);
			seen.add(buttons());
			Ui.click("Cancel");
		};
		Ui.run(Ui.open(2800001L)::show, look);
		// Opening the window again with true after Ui.open's editable open makes it read-only:
		// only Modify is enabled, even once a row is selected.
		IAppDataWindow readonly = Ui.open(2800001L);
		readonly.open(new AppOID(2800001L), true);
		Ui.run(readonly::show, look);
		// New, Relate, Modify, Unrelate, Remove
		assertEquals(List.of("2 ++---", "+++++", "2 -----", "--+--"), seen);
	}

	/** The enabled state of the grid's buttons, + or - each. */
	private static String buttons() {
		// Gives one character per button in the order New, Relate, Modify, Unrelate, Remove, as
		// the expected strings use.
		StringBuilder states = new StringBuilder();
		for (String text : new String[] { "New", "Relate", "Modify", "Unrelate", "Remove" }) {
			states.append(Ui.find(Button.class, b -> text.equals(b.getText())).getEnabled() ? '+' : '-');
		}
		return states.toString();
	}
}
