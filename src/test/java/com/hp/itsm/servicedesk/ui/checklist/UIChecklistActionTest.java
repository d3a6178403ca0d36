/*
 * Drives the checklist action on a record and checks the text it stores. Each test logs in, loads
 * the cartridges, opens a record by its ID and starts the action. It then answers the dialog page
 * by page, pressing "Next >", "Finish" and the closing "OK". Finally it reads back the record's
 * stored information text. The helpers radios and choose read and set the first page's text-less
 * radio group.
 */
package com.hp.itsm.servicedesk.ui.checklist;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Test;

import com.hp.ifc.ui.AppUIManager;
import com.hp.itsm.Ui;

class UIChecklistActionTest {

	/**
	 * These are the outer arguments of Ui.stored, around the record ID, naming where the answered
	 * text is read back.
	 */
	private static final long CALL = 563019801L, INFORMATION = 738983997L;
	/**
	 * The dialog's title begins with this ID, then " - " and the checklist's name.
	 */
	private static final String CHECKLIST = "[281483958944477]";

	@Test
	void checklistOfTheCallsServiceIsAnsweredIntoItsText() {
		AppUIManager.login();
		AppUIManager.loadCartridges();
		List<Boolean> preset = new ArrayList<>();
		Ui.run(Ui.open(8500501L)::show,
				() -> Ui.action(CHECKLIST),
				() -> {
					// The service's checklist comes before the classification's.
					preset.add(radios().get(1).getSelection());
					assertEquals(CHECKLIST + " - Office checklist", Display.getDefault().getActiveShell().getText());
					Ui.click("Next >");
				},
				() -> {
					Ui.click("[1116405761]");
					Ui.click("Next >");
				},
				() -> {
					// Only the answer field is visible, editable and enabled at once, so the
					// filter picks it.
					Ui.find(Text.class, t -> t.isVisible() && t.getEditable() && t.getEnabled()).setText("The spreadsheet program");
					Ui.click("Finish");
				},
				() -> Ui.click("OK"));
		// A list of exactly one true also proves that this step ran once.
		assertEquals(List.of(true), preset);
		assertEquals("Crashes on opening.\nDid it work yesterday?\n> [1116405761]\n[281483958944480]\n> Ask what changed since\n"
				+ "Which program fails?\n> The spreadsheet program", Ui.stored(CALL, 8500501L, INFORMATION));
	}

	@Test
	void generalSubjectChecklistTooLongForTheTextIsTruncated() {
		AppUIManager.login();
		AppUIManager.loadCartridges();
		List<String> messages = new ArrayList<>();
		Ui.run(Ui.open(8500502L)::show,
				() -> Ui.action(CHECKLIST),
				() -> {
					// Preset to the classification's checklist, the user picks a general subject.
					assertEquals("Hardware", Ui.find(Tree.class, t -> true).getSelection()[0].getText());
					assertEquals(CHECKLIST + " - Hardware checklist", Display.getDefault().getActiveShell().getText());
					// Index 0 is the general subject. Choosing it is what makes the subject
					// combo's pick apply.
					choose(radios().get(0));
					Ui.choose("[244514824]", "Printer checklist");
					Ui.click("Next >");
				},
				() -> {
					Ui.click("[1116405762]");
					Ui.click("Next >");
				},
				() -> {
					// 150 characters push the stored text past its limit, which leads to the
					// confirmation answered in the next step.
					Ui.find(Text.class, t -> t.isVisible() && t.getEditable() && t.getEnabled()).setText("E".repeat(150));
					Ui.click("Finish");
				},
				() -> Ui.reply(messages, "Yes"),
				() -> Ui.click("OK"));
		// Exactly one message was shown and answered.
		assertEquals(List.of("[281485107921935]"), messages);
		String information = (String) Ui.stored(CALL, 8500502L, INFORMATION);
		// The stored text is cut to exactly 300 characters.
		assertEquals(300, information.length());
		// Adding 6 skips the marker "lift.\n" itself, and adding 3 keeps only the first "EEE". The
		// count of E's that survive the cut then does not matter.
		assertEquals("Is there paper in the tray?\n> [1116405762]\n[281483958944480]\n> Fill the tray\nWhat does the display show?\n> EEE",
				information.substring(information.indexOf("lift.\n") + 6, information.indexOf("EEE") + 3));
	}

	/** The first page's radio buttons, which have no text: general subject, service, classification. */
	private static List<Button> radios() {
		// A radio with empty text anchors the search. Its parent's radio children come in child
		// order, giving the indexes 0, 1 and 2 named above.
		Button first = Ui.find(Button.class, b -> (b.getStyle() & SWT.RADIO) != 0 && b.getText().isEmpty());
		return Stream.of(first.getParent().getChildren()).filter(c -> c instanceof Button && (c.getStyle() & SWT.RADIO) != 0)
				.map(c -> (Button) c).toList();
	}

	/** Chooses the radio button, as a click does: the others of its group are cleared. */
	private static void choose(Button radio) {
		for (Button other : radios()) {
			// In SWT, setting a radio's selection does not clear the others of its group, so each
			// one is set by hand.
			other.setSelection(other == radio);
		}
		// Setting a selection by code fires no Selection event, so the dialog's listeners are
		// notified as a click would do.
		radio.notifyListeners(SWT.Selection, new Event());
	}
}
