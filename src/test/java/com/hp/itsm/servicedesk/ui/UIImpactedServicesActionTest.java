/*
 * Checks the impacted-services dialog opened from an incident and from a service call. The dialog
 * has a tree of services, where impacted ones are marked, and a list of service rows. Picking a
 * tree node highlights that service's rows. Double-clicking a row cell or a tree node opens the
 * matching record. The helpers read the tree, rows and cells through SWT events, the same way a
 * user's clicks arrive.
 */
package com.hp.itsm.servicedesk.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

import com.hp.ifc.ui.AppUIManager;
import com.hp.itsm.Ui;
import com.hp.itsm.impact.cl.WFImpactedService;

class UIImpactedServicesActionTest {

	/**
	 * A bracketed text expected in every row's sixth column.
	 */
	private static final String HOURS = "[633318697992291]";

	@Test
	void incidentShowsImpactedServicesHighlightsAndOpensThem() {
		AppUIManager.login();
		AppUIManager.loadCartridges();
		List<String> opened = new ArrayList<>();
		Ui.run(Ui.open(8500201L)::show,
				() -> Ui.action("[281478303907917]"),
				() -> {
					Table list = Ui.find(Table.class, t -> true);
					// The list is at least as tall as its preferred height, so no row is hidden
					// behind scrolling.
					assertTrue(list.getSize().y >= list.computeSize(SWT.DEFAULT, SWT.DEFAULT).y); // the dialog opens showing every row
					assertEquals("Network*, Office IT*(E-mail*(Archiving), Printing)", tree(Ui.find(Tree.class, t -> true).getItems()));
					assertEquals(List.of("1|1|Network|Acme network|Gold|" + HOURS + "|2025-03-10 13:00|Acme",
							"1|2|Office IT|Office IT Acme|Silver|" + HOURS + "|2025-03-10 17:00|Acme",
							"2|1|E-mail|Acme mail|Gold|" + HOURS + "|2025-03-10 13:00|Acme",
							"2|1|E-mail|Globex mail|Silver|" + HOURS + "|2025-03-10 17:00|Globex"), rows());
					TreeItem email = Ui.pick("E-mail");
					Table table = Ui.find(Table.class, t -> true);
					Display display = Display.getDefault();
					// Column 2 of rows 2 and 3, the two E-mail rows, turns cyan after picking the
					// E-mail node. The other rows do not.
					assertEquals(List.of(false, false, true, true), List.of(table.getItems()).stream()
							.map(i -> display.getSystemColor(SWT.COLOR_CYAN).equals(i.getBackground(2))).toList());
					// DefaultSelection on the tree node opens the E-mail record, whose name the
					// next step reads.
					email.getParent().notifyListeners(SWT.DefaultSelection, event(email));
				},
				() -> opened.add(name()),
				() -> doubleClick(3, 3),
				() -> opened.add(name()),
				() -> doubleClick(3, 4),
				() -> opened.add(name()),
				() -> close("[633318697992273]"),
				() -> Ui.click("Cancel"));
		assertEquals(List.of("E-mail", "Globex mail", "Silver"), opened);
	}

	@Test
	void serviceCallShowsImpactedServicesAndAnItemWithoutServiceAnEmptyDialog() {
		AppUIManager.login();
		AppUIManager.loadCartridges();
		Ui.run(Ui.open(8500202L)::show,
				() -> Ui.action("[281478330318925]"),
				() -> {
					assertEquals("Office IT*(E-mail*(Archiving), Printing)", tree(Ui.find(Tree.class, t -> true).getItems()));
					// Network is not impacted here, so only three rows show.
					assertEquals(List.of("1|2|Office IT|Office IT Acme|Silver|" + HOURS + "|2025-03-11 22:30|Acme",
							"2|1|E-mail|Acme mail|Gold|" + HOURS + "|2025-03-11 18:30|Acme",
							"2|1|E-mail|Globex mail|Silver|" + HOURS + "|2025-03-11 22:30|Globex"), rows());
					close("[633318697992273]");
				},
				() -> Ui.click("Cancel"));
		Ui.run(Ui.open(2200002L)::show,
				() -> Ui.action("[281478330318925]"),
				() -> {
					// The record without a service gives an empty tree and list. The list still
					// has all 13 columns and their headings.
					assertEquals("", tree(Ui.find(Tree.class, t -> true).getItems()));
					Table table = Ui.find(Table.class, t -> true);
					assertEquals(0, table.getItemCount());
					assertEquals(13, table.getColumnCount());
					assertEquals("[633318697992279]", table.getColumn(2).getText());
					close("[633318697992273]");
				},
				() -> Ui.click("Cancel"));
	}

	/** The tree as text, each node expanded as a user does, an impacted service marked with a star. */
	private static String tree(TreeItem[] items) {
		List<String> nodes = new ArrayList<>();
		for (TreeItem item : items) {
			// Children are read only after the Expand event is fired, so a listener that fills the
			// node on expand has already run.
			item.getParent().notifyListeners(SWT.Expand, event(item));
			item.setExpanded(true);
			String children = tree(item.getItems());
			// Each node's data must be a WFImpactedService; any other data makes this cast fail.
			nodes.add(item.getText() + (((WFImpactedService) item.getData()).isImpacted() ? "*" : "")
					+ (children.isEmpty() ? "" : "(" + children + ")"));
		}
		return String.join(", ", nodes);
	}

	/** The shown columns of the list's rows. */
	private static List<String> rows() {
		return Ui.rows(Ui.find(Table.class, t -> true), 8);
	}

	private static Event event(TreeItem item) {
		Event event = new Event();
		event.item = item;
		return event;
	}

	/** Double-clicks the cell of the list's row and column. */
	private static void doubleClick(int row, int column) {
		Table table = Ui.find(Table.class, t -> true);
		// The row is selected first, so the opened record matches the row a real double-click
		// would have selected.
		table.setSelection(row);
		Rectangle cell = table.getItem(row).getBounds(column);
		Event event = new Event();
		// The event point is the cell's centre, which lets the listener work out both row and
		// column. For example, a cell at x 100 with width 40 gives x 120.
		event.x = cell.x + cell.width / 2;
		event.y = cell.y + cell.height / 2;
		event.button = 1;
		table.notifyListeners(SWT.MouseDoubleClick, event);
	}

	/** The name that the opened record's window shows, which is then closed. */
	private static String name() {
		// The name is read before Cancel closes the window.
		String name = Ui.field("Name", Text.class).getText();
		Ui.click("Cancel");
		return name;
	}

	private static void close(String title) {
		// Every shell with that exact title is closed, not just the first one.
		for (Shell shell : Display.getDefault().getShells()) {
			if (title.equals(shell.getText())) {
				shell.close();
			}
		}
	}
}
