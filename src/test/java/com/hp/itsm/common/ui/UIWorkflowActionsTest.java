/*
 * Each test logs in, then either starts the console with AppConsole.main and works on its record
 * grids, or opens a single record in a window. It invokes actions by their bracketed labels and
 * reads stored values afterwards. Values captured mid-run go into lists or arrays declared before
 * the run, because the steps are lambdas, and are asserted after the console or window is closed.
 */
package com.hp.itsm.common.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppConsole;
import com.hp.ifc.ui.AppUIManager;
import com.hp.itsm.Ui;

/** Close, reply and commit, run from the console's grid and from data windows. */
class UIWorkflowActionsTest {

	/**
	 * Entity ids, used as the first argument to Ui.stored.
	 */
	private static final long CALL = 563019801L, INCIDENT = 743309320L, WORKORDER = 556859410L, ASSIGNMENT = 990000220L;
	/**
	 * Attribute ids read back from those entities.
	 */
	private static final long CALL_STATUS = 662896684L, INCIDENT_STATUS = 743309345L, WORKORDER_STATUS = 854589449L,
			PERSON = 665649185L, WORKGROUP = 665649183L;
	private static final String CLOSE = "[2827747338]", REPLY = "[2792685574]", COMMIT = "[633318793019897]";

	@BeforeEach
	void login() {
		AppUIManager.login();
		AppUIManager.loadCartridges();
	}

	@Test
	void closeIsOfferedToTheAssigneeAndSetsTheClosedStatus() {
		List<Boolean> offered = new ArrayList<>();
		Ui.run(() -> AppConsole.main(new String[0]), () -> {
			Ui.records("ServiceCall");
			// Four calls are checked in this order, so the expected true, true, false, false ties
			// CLOSE being offered to the first two only.
			for (String call : List.of("VPN drops", "Shared drive full", "Monitor flickers", "Badge reader broken")) {
				Ui.select(call);
				offered.add(Ui.actions().contains(CLOSE));
			}
			// The close runs only after all four have been surveyed, so the offered flags reflect
			// the state before any status change.
			Ui.select("VPN drops");
			Ui.action(CLOSE);
		}, () -> {
			Ui.records("Workorder");
			Ui.select("Install label printer");
			Ui.action(CLOSE);
		}, () -> Ui.console().close());
		assertEquals(List.of(true, true, false, false), offered);
		assertEquals(new AppOID(4000002L), Ui.stored(CALL, 8000101L, CALL_STATUS));
		assertEquals(new AppOID(6000011L), Ui.stored(WORKORDER, 8000181L, WORKORDER_STATUS));
	}

	@Test
	void replyGivesTheReplyStatusAndTheAssignmentToTheUserInAWindowAndFromTheGrid() {
		Ui.run(Ui.open(8000105L)::show, () -> Ui.action(REPLY), () -> Ui.click("OK"));
		assertEquals(new AppOID(8000011L), Ui.stored(CALL, 8000105L, CALL_STATUS));
		assertEquals(List.of(new AppOID(3000001L), new AppOID(3000602L)),
				List.of(Ui.stored(ASSIGNMENT, 8000005L, PERSON), Ui.stored(ASSIGNMENT, 8000005L, WORKGROUP)));
		// A one-element array so the lambda can hand the status it reads while the dialog is still
		// open to the assertion after the run.
		Object[] before = new Object[1];
		Ui.run(() -> AppConsole.main(new String[0]), () -> {
			Ui.records("Incident");
			Ui.select("Label printer down");
			Ui.action(REPLY);
		}, () -> {
			before[0] = Ui.stored(INCIDENT, 8000151L, INCIDENT_STATUS);
			Ui.click("OK");
		}, () -> Ui.console().close());
		// 4000001 before OK and 8000011 after shows that the grid's reply changes the status only
		// on confirming the dialog.
		assertEquals(new AppOID(4000001L), before[0]);
		assertEquals(new AppOID(8000011L), Ui.stored(INCIDENT, 8000151L, INCIDENT_STATUS));
		assertEquals(new AppOID(3000001L), Ui.stored(ASSIGNMENT, 8000006L, PERSON));
	}

	@Test
	void statusChangeInAWindowCommitsTheRecordThroughItsUiRuleAndCommitIsNeverOffered() {
		List<String> actions = new ArrayList<>();
		List<Object> before = new ArrayList<>();
		// The description is edited and Replied is chosen, with no save button pressed. The next
		// step reads the stored values before Cancel, so they can only hold the new text if
		// choosing the status stored the record.
		Ui.run(Ui.open(8000105L)::show, () -> {
			actions.addAll(Ui.actions());
			Ui.field("Description", Text.class).setText("Labels print blank");
			Ui.choose("Status", "Replied");
		}, () -> {
			before.add(Ui.stored(CALL, 8000105L, CALL_STATUS));
			before.add(Ui.stored(CALL, 8000105L, 556335107L));
			Ui.click("Cancel");
		});
		assertEquals(false, actions.contains(COMMIT));
		assertEquals(List.of(new AppOID(8000011L), "Labels print blank"), before);
		// Still stored after the window was cancelled, so Cancel did not roll the edit back.
		assertEquals("Labels print blank", Ui.stored(CALL, 8000105L, 556335107L));
	}
}
