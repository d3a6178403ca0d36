/*
 * Checks the service desk's special form fields by opening stored records in their forms and
 * acting on the widgets. Quick-find menus are read for their enabled states and run to list combo
 * items. Lookup dialogs, grids with drag and drop, and Relate/Unrelate/New buttons are driven,
 * then the stored records are read back. The tests feed results through a shared seen list that
 * each step appends to, so the expected lists depend on the order of the steps passed to Ui.run.
 */
package com.hp.itsm.servicedesk.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppDataObject;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.ui.fld.AppAbstractDataField;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.IAppEntity;
import com.hp.itsm.Ui;

/** The service desk's form fields, each on a record of the type its form definition places it on. */
class ServiceDeskFieldsTest {

	private static final String CI = "Configuration item", SERVICE = "Service";

	@BeforeEach
	void login() {
		AppUIManager.login();
	}

	/** The enabled state of the field's quick-finds, + or - each. */
	private static String quickFinds(String label) {
		// Only items after the first separator are counted. Example: a menu of Open, separator, A
		// (enabled), B (disabled) gives "+-".
		StringBuilder states = new StringBuilder();
		boolean group = false;
		for (MenuItem item : Ui.menu(label)) {
			if (group) {
				states.append(item.getEnabled() ? '+' : '-');
			}
			group |= (item.getStyle() & SWT.SEPARATOR) != 0;
		}
		return states.toString();
	}

	private static MenuItem menuItem(String label, String text) {
		// get() throws NoSuchElementException when no item has that text, so a renamed menu entry
		// fails the test here.
		return Arrays.stream(Ui.menu(label)).filter(i -> i.getText().equals(text)).findFirst().get();
	}

	/** Runs the field's quick-find and gives the records it lists. */
	private static String find(String label, String quickFind) {
		// Firing Selection on the quick-find refills the combo, and the items are read right
		// after. An empty list gives "".
		menuItem(label, quickFind).notifyListeners(SWT.Selection, new Event());
		return String.join(", ", Ui.field(label, Combo.class).getItems());
	}

	private static Table table(String label) {
		// The predicate accepts anything, so this is the first Table found under the field.
		return Ui.find(Ui.field(label), Table.class, t -> true);
	}

	/** The rows of the table, a row as its first columns' texts. */
	private static String rows(Table table, int columns) {
		return String.join(", ", Ui.rows(table, columns));
	}

	private static AppDataObject dragged(long entity, long... ids) {
		// The object carries the entity's full record set plus the ids being dragged; it is what
		// Ui.drop receives as the dropped data.
		return new AppDataObject(AppUIManager.getSession().getEntityHome(entity).find(null, null),
				Arrays.stream(ids).mapToObj(AppOID::new).toArray(AppOID[]::new));
	}

	/** The stored records of the entity whose attribute refers to the record. */
	private static List<IAppEntity> stored(long entity, long attribute, long record) {
		List<IAppEntity> found = new ArrayList<>();
		// Matches records whose attribute equals the given record and opens each one. The list
		// keeps the order getIdList returns, which some assertions rely on.
		for (AppOID id : AppUIManager.getSession().getEntityHome(entity).find(null, new AppWhere(attribute, new AppOID(record))).getIdList()) {
			found.add(AppUIManager.getSession().getEntityHome(entity).open(id, null));
		}
		return found;
	}

	@Test
	void ciLookupQuickFindsListTheCisOfTheCallerTheOrganizationAndTheService() {
		List<String> seen = new ArrayList<>();
		// The first record's menu has five quick-find entries, and three quick-finds are run on
		// it. Records 4000501 and 4000502 show three entries, each enabling a different single
		// quick-find.
		Ui.run(Ui.open(4000401L)::show, () -> seen.add(quickFinds(CI)), () -> seen.add(find(CI, "[161257]")),
				() -> seen.add(find(CI, "[281478301614084]")), () -> seen.add(find(CI, "[281485044678658]")),
				() -> Ui.click("Cancel"));
		Ui.run(Ui.open(4000501L)::show, () -> seen.add(quickFinds(CI) + " " + find(CI, "[281485044678662]")),
				() -> Ui.click("Cancel"));
		Ui.run(Ui.open(4000502L)::show, () -> seen.add(quickFinds(CI) + " " + find(CI, "[281485044678666]")),
				() -> Ui.click("Cancel"));
		// Example: "+++--" from the first record means three quick-finds are enabled and two are
		// not. Each later string is a combo's item list.
		assertEquals(List.of("+++--", "Mail server, Laptop 17", "Mail server, Router 3", "Mail server, Laptop 17, Router 3",
				"-+- Router 3", "--+ Printer 2F"), seen);
	}

	@Test
	void serviceLookupQuickFindsListTheServicesAndChooseFindsTheService() {
		List<String> seen = new ArrayList<>();
		// The third quick-find returns no services, which is why "" appears third among the four
		// finds.
		Ui.run(Ui.open(4000403L)::show, () -> seen.add(quickFinds(SERVICE)), () -> seen.add(find(SERVICE, "[281485044678670]")),
				() -> seen.add(find(SERVICE, "[281485044678674]")), () -> seen.add(find(SERVICE, "[281485100318736]")),
				() -> seen.add(find(SERVICE, "[281478324158539]")), () -> Ui.click("Cancel"));
		// a subcontract call without a CI or a service
		Ui.run(Ui.open(4000402L)::show, () -> seen.add(quickFinds(SERVICE)), () -> Ui.click("Cancel"));
		Ui.run(Ui.open(4000401L)::show, () -> {
			seen.add(quickFinds(SERVICE));
			// Child 1 of the combo's parent is the control next to the combo that opens the lookup
			// dialog. A layout change in that composite would point this at another widget.
			Ui.field(SERVICE, Combo.class).getParent().getChildren()[1].notifyListeners(SWT.Selection, new Event());
		}, () -> {
			Table services = Ui.find(Table.class, t -> true);
			seen.add(rows(services, 1));
			// Row index 1 is Network, the second of the two rows "E-mail, Network".
			Ui.select(services, 1);
			Ui.click("OK");
		}, () -> Ui.click("OK"));
		// "----" comes from the subcontract call 4000402, where every service quick-find is
		// disabled. "++" comes from 4000401.
		assertEquals(List.of("++++", "Network", "", "Archiving", "E-mail", "----", "++", "E-mail, Network"), seen);
		// Choosing Network in the lookup must store record 4000102 in that service attribute of
		// call 4000401.
		assertEquals(new AppOID(4000102L), Ui.stored(563019801L, 4000401L, 281478535249927L));
	}

	@Test
	void predecessorNewPresetsTheSuccessorsChangeAndIsRefusedWhileThatIsUnsaved() {
		String predecessor = "Predecessor";
		List<String> seen = new ArrayList<>();
		// New... on the predecessor field opens a new record whose Change field is already filled.
		Ui.run(Ui.open(4000801L)::show, () -> menuItem(predecessor, "New...").notifyListeners(SWT.Selection, new Event()),
				() -> {
					seen.add(Ui.field("Change", Combo.class).getText());
					Ui.type("Description", "Prepare the rack");
					Ui.click("OK");
				}, () -> {
					seen.add(Ui.field(predecessor, Combo.class).getText());
					Ui.click("OK");
				});
		// The predecessor saved on relation 4000801 is the record just created. Its change
		// attribute must be change 2800001, the successor's change.
		AppOID added = (AppOID) Ui.stored(281478685589508L, 4000801L, 281478685589511L);
		assertEquals(new AppOID(2800001L), Ui.stored(556859410L, added.longValue(), 724041792L));
		// Builds an unsaved change in a data window of its own so that the relation's successor
		// can point at it.
		IAppDataWindow change = AppUIManager.createDataWindow(new Shell(), AppObjectModel.getEntityInfo(new AppOID(724041768L)));
		change.openNew();
		IAppEntity relation = AppUIManager.getSession().getEntityHome(281478685589508L).open(new AppOID(4000801L), null);
		// The successor's change becomes the unsaved change entity. With it, New... on the
		// predecessor field must be disabled, which is recorded below as "false".
		relation.getValueAsEntity(281478685589509L).setValue(724041792L, change.getEntity());
		IAppDataWindow window = AppUIManager.createDataWindow(new Shell(), relation.getEntityInfo());
		window.open(relation, false);
		Ui.run(window::show, () -> {
			seen.add(String.valueOf(menuItem(predecessor, "New...").getEnabled()));
			Ui.click("Cancel");
		});
		assertEquals(List.of("Replace core switch", "Prepare the rack", "false"), seen);
	}

	@Test
	void plannedCiValuesAreEditedAndSaved() {
		List<String> seen = new ArrayList<>();
		Ui.run(Ui.open(4000701L)::show, () -> {
			AppAbstractDataField field = Ui.field("Planned CI values");
			Table values = Ui.find(field, Table.class, t -> true);
			// Each row is its first five column texts joined by "|": attribute, value, then three
			// flags.
			seen.add(rows(values, 5));
			Ui.select(values, 0);
			Ui.find(field, Text.class, t -> true).setText("32 GB");
			// Modify rewrites the selected row from the editor, turning 16 GB into 32 GB.
			Ui.click("Modify");
			Combo attribute = Ui.find(field, Combo.class, c -> true);
			attribute.select(attribute.indexOf("Name"));
			Ui.find(field, Text.class, t -> true).setText("Mail server 2");
			Ui.find(field, Button.class, b -> "Required".equals(b.getText())).setSelection(false);
			// New adds a second row from the edited attribute, value and Required state, leaving
			// the first row as modified.
			Ui.click("New");
			seen.add(rows(values, 5));
			Ui.click("OK");
		});
		assertEquals(List.of("Memory|16 GB|true|false|false", "Memory|32 GB|true|false|false, Name|Mail server 2|false|false|false"), seen);
		// get(0) and get(1) follow the stored lookup's order. The modified Memory row comes first
		// and the new Name row second.
		List<IAppEntity> stored = stored(281484187009027L, 990000301L, 4000701L);
		assertEquals("32 GB", stored.get(0).getValue(281484187009030L));
		assertEquals(new AppOID(281478465519712L), stored.get(1).getValue(281484190089490L));
		assertEquals("Mail server 2", stored.get(1).getValue(281484187009030L));
	}

	@Test
	void serviceEventRelationsAreShownRelatedOpenedAndUnrelated() {
		List<String> seen = new ArrayList<>();
		String type = "[923336714]";
		Ui.run(Ui.open(4000401L)::show, () -> {
			seen.add(rows(table("Related events"), 5));
			// Dropping record 4000502 of entity 743309320 onto the grid opens a relation-type
			// dialog before the row is added.
			Ui.drop(table("Related events"), dragged(743309320L, 4000502L));
		}, () -> {
			// The dialog's type combo starts at "Causes" and is changed to "Caused by".
			seen.add(Ui.field(type, Combo.class).getText());
			Ui.choose(type, "Caused by");
			Ui.click("OK");
		}, () -> {
			seen.add(rows(table("Related events"), 5));
			Ui.select(table("Related events"), 0);
			// DefaultSelection on the grid opens the selected row's record, whose Description is
			// read in the next step.
			table("Related events").notifyListeners(SWT.DefaultSelection, new Event());
		}, () -> {
			seen.add(Ui.field("Description", Text.class).getText());
			Ui.click("Cancel");
		}, () -> {
			Ui.select(table("Related events"), 0);
			// Unrelate removes only the selected first row, leaving the Incident row.
			Ui.click("Unrelate");
			seen.add(rows(table("Related events"), 5));
			Ui.click("OK");
		});
		assertEquals(List.of("Caused by|Problem|5001|Mail relay overload|Open", "Causes",
				"Caused by|Problem|5001|Mail relay overload|Open, Caused by|Incident|3002|Printer offline|Open",
				"Mail relay overload", "Caused by|Incident|3002|Printer offline|Open"), seen);
		// After OK the call keeps one relation. It points to 4000502 and stores relation type
		// 2000001.
		List<IAppEntity> relations = stored(923336728L, 936837133L, 4000401L);
		assertEquals(1, relations.size());
		assertEquals(new AppOID(4000502L), relations.get(0).getSubOID(936837137L));
		assertEquals(new AppOID(2000001L), relations.get(0).getSubOID(923336769L));
	}

	@Test
	void workorderCiRelationAddsOnlyTheCisNotYetInTheGridAndUnrelatesAndAddsRowsOfTheWorkorder() {
		List<String> seen = new ArrayList<>();
		Ui.run(Ui.open(4000701L)::show, () -> Ui.click("Relate"), () -> {
			Table found = Ui.find(Table.class, t -> true);
			seen.add(rows(found, 1));
			// The Relate dialog listed only CIs not yet on the workorder. Two of them are taken
			// here.
			Ui.select("Laptop 17", "Router 3");
			Ui.click("OK");
		}, () -> {
			Table cis = table("Configuration items");
			// Three CIs are dragged, but the grid gains only the one it lacks. It ends with four
			// rows and no duplicates.
			Ui.drop(cis, dragged(796000260L, 4000201L, 4000203L, 4000204L));
			seen.add(rows(cis, 2));
			Ui.select(cis, 0);
			Ui.click("Unrelate");
			// Unrelate drops the first row, Mail server. New then opens a dialog to add one CI
			// chosen by name.
			Ui.click(Ui.field("Configuration items"), "New");
		}, () -> {
			Ui.choose(CI, "Rack A");
			Ui.click("OK");
		}, () -> Ui.click("OK"));
		assertEquals(List.of("Core switch, Print server, Laptop L-17, Laptop 17, Router 3, Printer 2F, Rack A, Web server, "
				+ "Database server, Office licence, Backup server, Rack B, Spare licence",
				"Upgrade mail server memory|Mail server, Upgrade mail server memory|Laptop 17, "
						+ "Upgrade mail server memory|Router 3, Upgrade mail server memory|Printer 2F"), seen);
		// The stored CIs, in stored()'s order, hold the one added through New plus the three
		// remaining rows. Mail server is gone.
		assertEquals(List.of(new AppOID(7000101L), new AppOID(4000202L), new AppOID(4000203L), new AppOID(4000204L)),
				stored(1135280134L, 990000302L, 4000701L).stream().map(r -> r.getSubOID(1135280139L)).collect(Collectors.toList()));
	}
}
