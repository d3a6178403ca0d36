/*
 * Checks the create actions that the cartridges register on service desk records, so login and
 * loadCartridges run before each test. Each action opens a new item prefilled from the source,
 * usually followed by a relation-type dialog, and the source is then closed. The stored records
 * are read back to see what was linked and what was created. Cancelling the new item must leave
 * nothing stored.
 */
package com.hp.itsm.servicedesk.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppConsole;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.wf.IAppEntity;
import com.hp.itsm.Ui;
import com.hp.itsm.common.ui.UIServiceEventRelationForm;

/** The actions that create an item from a service call, change or incident, as the cartridge registers them. */
class UICreateActionsTest {

	private static final long CALL = 563019801L, PROBLEM = 717488173L, CHANGE = 724041768L, WORKORDER = 556859410L,
			RELATION = 923336728L, DESCRIPTION = 556335107L, CALLER = 70376L, CALLER_ORGANIZATION = 70378L;
	private static final String CREATE_CALL = "[281478904349141]", CREATE_INCIDENT = "[281478904349135]",
			CREATE_PROBLEM = "[281478904349138]", CREATE_CHANGE = "[281478904349144]", CREATE_WORKORDER = "[281478298992719]",
			SUBCONTRACT = "[281484240093494]";

	@BeforeEach
	void register() {
		AppUIManager.login();
		AppUIManager.loadCartridges();
	}

	/** The records of the set attribute of the stored record. */
	private static AppOID[] set(long entity, long id, long attribute) {
		// Opens the stored record and returns the ids of its set-valued attribute; an empty set
		// gives a zero-length array.
		return AppUIManager.getSession().getEntityHome(entity).open(new AppOID(id), null).getValueAsSet(attribute).getIdList();
	}

	@Test
	void linkedItemOpensPrefilledAndIsLinkedOnlyWhenSaved() {
		List<Object> seen = new ArrayList<>();
		Ui.run(Ui.open(8000105L)::show, () -> {
			// All four create actions must be offered on call 8000105.
			seen.add(Ui.actions().containsAll(List.of(CREATE_CALL, CREATE_INCIDENT, CREATE_PROBLEM, CREATE_CHANGE)));
			Ui.action(CREATE_PROBLEM);
		}, () -> {
			seen.add(Ui.field("Description", Text.class).getText());
			Ui.click("OK");
		}, () -> {
			Ui.choose("Relation type", "Caused by");
			Ui.click("OK");
		}, () -> Ui.click("Cancel"));
		AppOID[] relations = set(CALL, 8000105L, 923336732L);
		// The call's single relation record points to the new problem through attribute 936837135.
		AppOID problem = (AppOID) Ui.stored(RELATION, relations[0].longValue(), 936837135L);
		assertEquals(List.of(true, "Cannot print labels"), seen);
		assertEquals(1, relations.length);
		assertEquals("Cannot print labels", Ui.stored(PROBLEM, problem.longValue(), DESCRIPTION));

		// The number of stored changes is counted before the cancelled creation so that the count
		// can be compared afterwards.
		int changes = AppUIManager.getSession().getEntityHome(CHANGE).find(null, null).getIdList().length;
		Ui.run(Ui.open(8000171L)::show, () -> {
			seen.add(Ui.actions().containsAll(List.of(CREATE_CHANGE, CREATE_WORKORDER)));
			// On change 8000171 none of the incident, problem or call create actions may be
			// offered, so this adds false.
			seen.add(Ui.actions().contains(CREATE_INCIDENT) || Ui.actions().contains(CREATE_PROBLEM) || Ui.actions().contains(CREATE_CALL));
			Ui.action(CREATE_CHANGE);
		}, () -> Ui.click("Cancel"), () -> Ui.click("OK"));
		// Indexes 2 and 3 are the two values this second run added.
		assertEquals(List.of(true, false), seen.subList(2, 4));
		assertEquals(0, set(CHANGE, 8000171L, 166009L).length);
		// Cancelling the new change must create no change and link nothing to 8000171.
		assertEquals(changes, AppUIManager.getSession().getEntityHome(CHANGE).find(null, null).getIdList().length);
	}

	@Test
	void linkedItemGetsTheNextIdOfItsTypeNotTheSourcesId() {
		Ui.run(Ui.open(4000401L)::show, () -> Ui.action(CREATE_INCIDENT), () -> Ui.click("OK"), () -> {
			Ui.choose("Relation type", "Caused by");
			Ui.click("OK");
		}, () -> Ui.click("Cancel"));
		// Nulls are dropped and the remaining values must run 3001, 3002, 3003. The new incident
		// takes 3003, the next free number of its type, not the source call's.
		assertEquals(List.of(3001L, 3002L, 3003L), Ui.stored(743309320L, 749535233L).stream().filter(Objects::nonNull).collect(Collectors.toList()));
	}

	@Test
	void workorderJoinsTheSourcesSetPrefilledAndIsStoredWithIt() {
		String[] description = new String[1];
		Ui.run(Ui.open(8000105L)::show, () -> Ui.action(CREATE_WORKORDER), () -> {
			description[0] = Ui.field("Description", Text.class).getText();
			Ui.click("OK");
		}, () -> Ui.click("OK"));
		// The workorder appears in the call's workorder set, and its description is copied from
		// the call.
		AppOID[] workorders = set(CALL, 8000105L, 695926812L);
		assertEquals("Cannot print labels", description[0]);
		assertEquals(1, workorders.length);
		assertEquals("Cannot print labels", Ui.stored(WORKORDER, workorders[0].longValue(), DESCRIPTION));
	}

	@Test
	void subcontractCallHasTheUserAsCallerAndJoinsTheSourcesSubcontracts() {
		Ui.run(Ui.open(8000105L)::show, () -> Ui.action(SUBCONTRACT), () -> Ui.click("OK"), () -> Ui.click("Cancel"));
		AppOID[] calls = set(CALL, 8000105L, 281484269453322L);
		assertEquals(1, calls.length);
		// The subcontract call gets caller 3000001 and caller organization 3000301 instead of the
		// source's caller, and keeps the source's description.
		assertEquals(List.of(new AppOID(3000001L), new AppOID(3000301L), "Cannot print labels"),
				List.of(Ui.stored(CALL, calls[0].longValue(), CALLER), Ui.stored(CALL, calls[0].longValue(), CALLER_ORGANIZATION),
						Ui.stored(CALL, calls[0].longValue(), DESCRIPTION)));
		Ui.run(() -> AppConsole.main(new String[0]), () -> {
			Ui.records("Incident");
			Ui.select("Label printer down");
			// The same action is run from the console grid on incident "Label printer down".
			Ui.action(SUBCONTRACT);
		}, () -> Ui.click("OK"), () -> Ui.console().close());
		calls = set(743309320L, 8000151L, 281484468748297L);
		assertEquals(1, calls.length);
		IAppEntity call = AppUIManager.getSession().getEntityHome(CALL).open(calls[0], null);
		// The call created from the incident takes that incident's text as its description.
		assertEquals(List.of(new AppOID(3000001L), "Label printer down"), List.of(call.getSubOID(CALLER), call.getValue(DESCRIPTION)));
	}
}
