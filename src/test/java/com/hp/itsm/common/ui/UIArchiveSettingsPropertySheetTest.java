/*
 * Drives the archive settings sheet end to end. A temporary folder stands in for the user's home,
 * so the archive files land under its "Archive" folder. Each test opens the sheet through
 * Ui.extender, picks an item type and view, clicks options, applies them or runs "Archive now",
 * and confirms with "Yes". It then checks the saved general settings, the written XML, DTD and log
 * files, and which records are left in the store.
 */
package com.hp.itsm.common.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.fld.AppEditField;
import com.hp.ifc.ui.fld.AppNumberField;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.itsm.Ui;

class UIArchiveSettingsPropertySheetTest {

	/**
	 * Entity id used both to count service calls before archiving and to check that none remain
	 * afterwards.
	 */
	private static final long SERVICE_CALL = 563019801L;

	/**
	 * JUnit creates a new temporary folder for each test, so archive files from one test never
	 * show up in the next.
	 */
	@TempDir
	Path home;
	private String userHome;

	/** The archive folder is the user folder's; the test's user folder is a temporary one. */
	@BeforeEach
	void login() {
		// Keep the real value so restoreUserFolder can put it back after each test.
		userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		AppUIManager.login();
		AppUIManager.loadCartridges();
	}

	@AfterEach
	void restoreUserFolder() {
		// Without this, later tests in the same JVM would still resolve the user folder to a
		// deleted temporary folder.
		System.setProperty("user.home", userHome);
	}

	/** The prefix field: the one plain edit field without a label. */
	private static AppEditField prefix() {
		// The exact-class check leaves out subclasses of AppEditField, and the empty label picks
		// the one field that has no caption.
		return Ui.find(AppEditField.class, f -> f.getClass() == AppEditField.class && f.getLabelText().isEmpty());
	}

	/** Chooses the item type and its view. */
	private static void choose(String type, String view) {
		Ui.click(type);
		// The type's check box and its view combo share a parent, so the combo is searched only
		// inside that parent.
		Button box = Ui.find(Button.class, b -> type.equals(b.getText()));
		Ui.choose(Ui.find(box.getParent(), Combo.class, c -> true), view);
	}

	@Test
	void choicesAreAppliedAndArchiveNowMovesTheRecordsToFiles() throws Exception {
		// Index 0 holds the prefix field's state before any option is clicked, and index 1 its
		// state after the three option clicks.
		boolean[] prefixEnabled = new boolean[2];
		Object[] applied = new Object[7];
		// Counted before archiving so the log line can be checked against the exact number of
		// records moved.
		int calls = AppUIManager.getSession().getEntityHome(SERVICE_CALL).find(null, new AppWhere()).getIdList().length;
		Window sheet = Ui.extender(UIArchiveSettingsPropertySheet.class);
		// Steps are listed in the order they must happen: the sheet must be open before any field
		// is read, and Apply must come before the settings are read back.
		Ui.run(sheet::open, () -> prefixEnabled[0] = prefix().isEnabled(), () -> choose("ServiceCall", "All service calls"), () -> Ui.click("[281479227769419]"), () -> Ui.click("[281479227769415]"), () -> Ui.click("[281479227769391]"), () -> {
			prefixEnabled[1] = prefix().isEnabled();
			Ui.type((Text) prefix().getDelegate(), "ARCX");
			Ui.type((Text) Ui.find(AppNumberField.class, f -> true).getDelegate(), "42");
		}, () -> Ui.click("Apply"), () -> {
			applied[0] = AppGeneralSettings.getValueAsBoolean(281479227769350L);
			applied[1] = AppGeneralSettings.getValueAsOID(281479227769374L);
			applied[2] = AppGeneralSettings.getValueAsBoolean(281479227769418L);
			applied[3] = AppGeneralSettings.getValueAsBoolean(281479227769414L);
			applied[4] = AppGeneralSettings.getValueAsBoolean(281479227769390L);
			applied[5] = AppGeneralSettings.getValueAsString(281479227769394L);
			applied[6] = AppGeneralSettings.getValueAsInt(281479240090084L);
		}, () -> Ui.click("[281479227769327]..."), () -> Ui.click("Yes"), () -> Ui.click("Cancel"));
		assertArrayEquals(new boolean[] { false, true }, prefixEnabled); // only while "include prefix" is set
		// The typed prefix "ARCX" is expected back as "ARC", and the number field as 41 rather
		// than the typed 42.
		assertArrayEquals(new Object[] { true, new AppOID(1800001L), true, true, true, "ARC", 41 }, applied);
		Path archive = home.resolve("Archive");
		// File names are prefix, type and number padded to three digits: "ARC", "ServiceCall" and
		// 42 give "ARC_ServiceCall_042.xml".
		String xml = Files.readString(archive.resolve("ARC_ServiceCall_042.xml"));
		assertTrue(xml.contains("<!DOCTYPE archive SYSTEM \"ARC_ServiceCall_042.dtd\">"), xml);
		assertTrue(xml.contains("<attribute id=\"556335107\" name=\"Description\">Printer jams on floor 2</attribute>"), xml);
		assertTrue(Files.exists(archive.resolve("ARC_ServiceCall_042.dtd")));
		// The log file name has no type part ("ARC_042.log"), and its first line counts the
		// records archived.
		assertTrue(Files.readString(archive.resolve("ARC_042.log")).startsWith("ServiceCall: " + calls + " archived"));
		// Archiving removes the records, so the service call entity must now be empty.
		assertEquals(0, AppUIManager.getSession().getEntityHome(SERVICE_CALL).find(null, new AppWhere()).getIdList().length);
		assertEquals(42, AppGeneralSettings.getValueAsInt(281479240090084L)); // the number moved on
	}

	@Test
	void archiveTakesTheViewsRecordsAndKeepsSetMembersAsRelations() throws Exception {
		// No prefix is set here, so the file name starts with the type and the number is 001.
		Ui.run(Ui.extender(UIArchiveSettingsPropertySheet.class)::open, () -> choose("Incident", "My incidents"),
				() -> Ui.click("[281479583498753]"), () -> Ui.click("[281479227769327]..."), () -> Ui.click("Yes"), () -> Ui.click("Cancel"));
		String xml = Files.readString(home.resolve("Archive").resolve("Incident_001.xml"));
		// A member of a set attribute must be written as a relation element carrying its id, not
		// as a serialized set object.
		assertTrue(xml.contains("<relation attribute=\"Related events\" id=\"2900001\"/>") && !xml.contains("AppEntitySet"), xml);
		List<Object> left = Ui.stored(743309320L, 556335107L); // the incidents of others stay
		assertTrue(left.contains("Mail queue full") && !left.contains("Print server down"), left.toString());
	}
}
