/*
 * Tests the Parents and Components fields of a CI's data window: relate, create, unrelate and the
 * one-parent rule. Links are checked after saving through stored(), which counts matching link
 * records. UICITreeViewTest and UICiRelationTest reuse that helper.
 */
package com.hp.itsm.configuration.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.itsm.Ui;

class UICiComponentTest {

	/**
	 * Entity and attribute ids, package-visible alongside stored().
	 */
	static final long CI = 796000260L, LINK = 801767433L, PARENT = 801767440L, CHILD = 801767438L, SEARCH_CODE = 796000274L;
	static final long RACK_A = 7000101L, WEB = 7000102L, BACKUP = 7000105L, RACK_B = 7000106L;

	@BeforeEach
	void login() {
		// Only logs in; unlike the console tests, no cartridges are loaded.
		AppUIManager.login();
	}

	/** The records of the entity whose attributes hold the values. */
	static AppOID[] stored(long entity, long attribute, long value, long attribute2, long value2) {
		AppWhere where = new AppWhere(attribute, new AppOID(value));
		where.merge(new AppWhere(attribute2, new AppOID(value2)));
		return AppUIManager.getSession().getEntityHome(entity).find(null, where).getIdList();
	}

	@Test
	void relatedParentAndComponentAreLinkedOnSave() {
		Ui.run(Ui.open(RACK_B)::show, () -> Ui.click(Ui.field("Parents"), "Relate"), () -> Ui.select("Rack A"), () -> Ui.click("OK"),
				() -> Ui.click(Ui.field("Components"), "Relate"), () -> Ui.select("Backup server"), () -> Ui.click("OK"),
				() -> Ui.click("OK"));
		assertEquals(1, stored(LINK, PARENT, RACK_A, CHILD, RACK_B).length);
		assertEquals(1, stored(LINK, PARENT, RACK_B, CHILD, BACKUP).length);
	}

	@Test
	void newComponentIsLinkedAndAnUnrelatedOneUnlinkedOnSave() {
		Ui.run(Ui.open(RACK_A)::show, () -> Ui.click(Ui.field("Components"), "New"), () -> {
			Ui.type("Name", "Switch");
			Ui.type("Search code", "SW-01");
		}, () -> Ui.click("OK"), () -> {
			Ui.row("SRV-001");
			Ui.click(Ui.field("Components"), "Unrelate");
		}, () -> Ui.click("OK"));
		// The switch is taken as the last id of the full CI list. Its search code is checked
		// first, so a wrong pick fails on that assertion.
		AppOID[] created = AppUIManager.getSession().getEntityHome(CI).find(null, null).getIdList();
		AppOID sw = created[created.length - 1];
		assertEquals("SW-01", Ui.stored(CI, sw.longValue(), SEARCH_CODE));
		assertEquals(1, stored(LINK, PARENT, RACK_A, CHILD, sw.longValue()).length);
		// The row for SRV-001 was unrelated before saving, so no link from Rack A to the web
		// server remains.
		assertEquals(0, stored(LINK, PARENT, RACK_A, CHILD, WEB).length);
	}

	@Test
	void uniqueCiTakesOneParentOnly() {
		List<String> seen = new ArrayList<>();
		// Two parents chosen at once give a message, and a single parent is then accepted.
		Ui.run(Ui.open(BACKUP)::show, () -> Ui.click(Ui.field("Parents"), "Relate"), () -> Ui.select("Rack A", "Rack B"),
				() -> Ui.click("OK"), () -> {
					seen.add(Ui.message());
					Ui.click("OK");
				}, () -> Ui.click(Ui.field("Parents"), "Relate"), () -> Ui.select("Rack B"), () -> Ui.click("OK"), () -> {
					for (String button : new String[] { "New", "Relate" }) {
						seen.add(button + " " + Ui.find(Ui.field("Parents"), Button.class, b -> button.equals(b.getText())).getEnabled());
					}
				}, () -> Ui.click("OK"));
		// The message text, then both buttons disabled once the unique CI has its one parent.
		assertEquals(List.of("[281485990000011]", "New false", "Relate false"), seen);
		// Only the Rack B link was stored; the refused double choice left no link to Rack A.
		assertEquals(0, stored(LINK, PARENT, RACK_A, CHILD, BACKUP).length);
		assertEquals(1, stored(LINK, PARENT, RACK_B, CHILD, BACKUP).length);
	}
}
