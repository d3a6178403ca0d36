/*
 * Checks the console's two project-style tools. The test opens the console, picks the tool
 * labelled "724041786" and then the one labelled "281478669139983", and copies five columns of
 * each tool's first table. Each row is its cells joined with "|", so a task with no predecessor
 * ends in an empty last cell.
 */
package com.hp.itsm.common.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

import com.hp.ifc.ui.AppConsole;
import com.hp.itsm.Ui;

class ProjectViewTest {

	@Test
	void projectViewsListTheTasksWithTheirDatesAndPredecessors() {
		List<String> changeView = new ArrayList<>(), projectView = new ArrayList<>();
		Ui.run(() -> AppConsole.main(new String[0]), () -> Ui.tool("724041786"),
				() -> changeView.addAll(Ui.rows(Ui.find(Table.class, t -> true), 5)), () -> Ui.tool("281478669139983"),
				() -> projectView.addAll(Ui.rows(Ui.find(Table.class, t -> true), 5)), () -> Ui.console().close());
		// containsAll lets the change view hold further rows; only the two linked tasks must
		// appear, and the second names the first as its predecessor.
		assertTrue(changeView.containsAll(List.of("Replace core switch|Upgrade mail server memory|2026-12-01 08:00|2026-12-03 17:00|",
				"Replace core switch|Move mailboxes|2026-12-04 08:00|2026-12-05 17:00|Upgrade mail server memory")), changeView.toString());
		// The project view must match exactly, in this order, with no other rows.
		assertEquals(List.of("Network renewal|Lay new cabling|2027-01-04 08:00|2027-01-08 17:00|",
				"Network renewal|Move core routers|2027-01-11 08:00|2027-01-12 17:00|Lay new cabling"), projectView);
	}
}
