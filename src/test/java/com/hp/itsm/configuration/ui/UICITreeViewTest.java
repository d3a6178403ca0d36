/*
 * Opens a CI tree view from the console's Tools menu, expands two CIs to read their child nodes,
 * and each time drags a node onto the top-level Rack B node. Afterwards the stored link and
 * relation records are queried with UICiComponentTest.stored, which returns the ids matching two
 * attribute values. Counts of 0 and 1 therefore show what each drop moved or created.
 */
package com.hp.itsm.configuration.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppConsole;
import com.hp.ifc.ui.AppTreeView;
import com.hp.itsm.Ui;

class UICITreeViewTest {

	private static final long LINK = 801767433L, PARENT = 801767440L, CHILD = 801767438L, RELATION = 1137770499L,
			FROM = 1137770502L, TO = 1137770506L;
	private static final long RACK_A = 7000101L, WEB = 7000102L, DATABASE = 7000103L, BACKUP = 7000105L, RACK_B = 7000106L,
			BACKS_UP = 7000012L;

	/** Expands the whole tree of the open view. */
	private static void expandAll() {
		// The predicate accepts any view; expanding every level makes nested items exist before
		// getItems is read.
		Ui.find(AppTreeView.class, v -> true).getTreeViewer().expandAll();
	}

	/** Drags the node with the text onto the top node with the other text. */
	private static void move(String text, String onto) {
		Ui.pick(text);
		Tree tree = Ui.find(Tree.class, t -> true);
		Object dragged = Ui.drag(tree);
		// Only top-level items are compared. If several match, the last one wins, and null is
		// passed on when none matches.
		TreeItem target = null;
		for (TreeItem item : tree.getItems()) {
			target = item.getText().equals(onto) ? item : target;
		}
		Ui.drop(tree, dragged, target);
	}

	@Test
	void showsComponentsAndRelationsAndMovesTheDraggedCi() {
		List<String> shown = new ArrayList<>();
		Ui.run(() -> AppConsole.main(new String[0]), () -> Ui.tool("[281479002587137]"), () -> {
			Ui.pick("Rack A / RACK-A");
			expandAll();
			for (TreeItem item : Ui.item("Rack A / RACK-A").getItems()) {
				shown.add(item.getText());
			}
			move("Web server / SRV-001", "Rack B / RACK-B");
		}, () -> {
			Ui.pick("Database server / SRV-002");
			expandAll();
			for (TreeItem item : Ui.item("Database server / SRV-002").getItems()) {
				shown.add(item.getText());
			}
			move("Backs up: Backup server / SRV-005", "Rack B / RACK-B");
		}, () -> Ui.console().close());
		// The first three entries come from Rack A and the last two from the database server,
		// whose relation nodes carry the relation type before the CI.
		assertEquals(List.of("Web server / SRV-001", "Database server / SRV-002", "Office licence / LIC002",
				"Backs up: Backup server / SRV-005", "Depends on: Web server / SRV-001"), shown);
		// Moving the web server replaces its link under Rack A with one under Rack B.
		assertEquals(0, UICiComponentTest.stored(LINK, PARENT, RACK_A, CHILD, WEB).length);
		assertEquals(1, UICiComponentTest.stored(LINK, PARENT, RACK_B, CHILD, WEB).length);
		assertEquals(1, UICiComponentTest.stored(RELATION, FROM, WEB, TO, DATABASE).length); // the web server's relation stays
		// Dragging the relation node moved the backup server's relation from the database to Rack
		// B and kept its BACKS_UP type.
		assertEquals(0, UICiComponentTest.stored(RELATION, FROM, BACKUP, TO, DATABASE).length);
		AppOID[] moved = UICiComponentTest.stored(RELATION, FROM, BACKUP, TO, RACK_B);
		assertEquals(1, moved.length);
		assertEquals(new AppOID(BACKS_UP), Ui.stored(RELATION, moved[0].longValue(), 1137770515L));
	}
}
