/*
 * Runs the CI generation wizard from the console's grid. startWizard() stores the uniqueness
 * setting, counts the grid rows and launches the wizard; templateAndAmount() walks to the amount
 * page, and sequence() picks a three-digit suffix. Each test builds its step list from these
 * pieces and its own page steps, collecting texts into seen, whose first entry is the row count
 * before generation. Results are checked against the search codes stored for CI and, in the first
 * test, against the XML report file.
 */
package com.hp.itsm.configuration.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppConsole;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.fld.AppNumberField;
import com.hp.ifc.ui.print.AppPrintUtilities;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.itsm.Ui;

class UIGenerateCiWizardTest {

	private static final long CI = 796000260L, SEARCH_CODE = 796000274L, NAME = 281478465519712L;

	/**
	 * JUnit creates a new instance per test by default, so seen starts empty and unique false in
	 * each test.
	 */
	private final List<String> seen = new ArrayList<>();
	private boolean unique;

	@BeforeEach
	void login() {
		AppUIManager.login();
		AppUIManager.loadCartridges();
	}

	/** The console's CI grid (its rows counted) with its first record selected; the wizard opens from its tool bar. */
	private Runnable startWizard() {
		// Returned as a Runnable so it runs as a step after AppConsole.main has started, not when
		// the list is built.
		return () -> {
			// The console logs in anew.
			AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281480808759306L, unique);
			Table grid = Ui.records("ConfigurationItem");
			// Written as "rows " plus the count so the tests can parse it back with substring(5).
			seen.add("rows " + grid.getItemCount());
			Ui.select(grid, 0);
			Ui.action("[2624979031]");
		};
	}

	/** From the welcome page: chooses the template and types the amount 3. */
	private static List<Runnable> templateAndAmount(String template) {
		return List.of(() -> Ui.click("Next >"), () -> Ui.select(template), () -> Ui.click("Next >"), () -> Ui.type("[3557556232]", "3"));
	}

	/** On the search-code page: a sequence suffix of three digits. */
	private static void sequence() {
		Ui.click("[281481364570138]");
		// The suffix width field is the number field with an empty label; its delegate is cast to
		// Text to be typed into.
		Ui.type((Text) Ui.find(AppNumberField.class, f -> f.getLabelText().isEmpty()).getDelegate(), "3");
	}

	@Test
	void generatesTheCisWithThePreviewedCodesAndReportsThem() throws Exception {
		// Removing an old report ensures the file read at the end comes from this run.
		Files.deleteIfExists(Paths.get(AppPrintUtilities.getXMLFileName()));
		List<Runnable> steps = new ArrayList<>(List.of(startWizard()));
		steps.addAll(templateAndAmount("Server"));
		steps.addAll(List.of(() -> Ui.click("[2245]..."), () -> Ui.type("Name", "Blade"), () -> Ui.click("OK"),
				() -> Ui.click("Next >"), () -> {
					Ui.click("[71219]");
					sequence();
				},
				() -> seen.add(Ui.field("[281481364570150]", Text.class).getText()), () -> Ui.click("Next >"),
				() -> Ui.click("Next >"), () -> Ui.click("[281484248154856]"), () -> Ui.click("Finish"),
				() -> seen.add("rows " + Ui.find(Table.class, t -> true).getItemCount()), () -> Ui.console().close()));
		Ui.run(() -> AppConsole.main(new String[0]), steps.toArray(new Runnable[0]));
		// substring(5) drops the five characters "rows ", e.g. "rows 12" gives 12, and the final
		// count must be 3 higher, one row per generated CI.
		int before = Integer.parseInt(seen.get(0).substring(5));
		assertEquals(List.of("rows " + before, "SRV001", "rows " + (before + 3)), seen);
		List<Object> codes = Ui.stored(CI, SEARCH_CODE);
		assertEquals(List.of("SRV001", "SRV002", "SRV003"), codes.subList(codes.size() - 3, codes.size()));
		// Every CI whose search code starts with SRV00 must carry the name typed in the template
		// dialog.
		for (AppOID id : AppUIManager.getSession().getEntityHome(CI).find(null, new AppWhere()).getIdList()) {
			if (String.valueOf(Ui.stored(CI, id.longValue(), SEARCH_CODE)).startsWith("SRV00")) {
				assertEquals("Blade", Ui.stored(CI, id.longValue(), NAME));
			}
		}
		String report = Files.readString(Paths.get(AppPrintUtilities.getXMLFileName()));
		// Passing the report as the message shows its content when the check fails.
		assertTrue(report.contains("searchcode=\"SRV001\"") && report.contains("searchcode=\"SRV003\""), report);
	}

	@Test
	void clashingCodesAreReportedWhileUniqueCodesAreAskedFor() {
		// Set before the steps run, so startWizard saves true as the uniqueness setting.
		unique = true;
		List<Runnable> steps = new ArrayList<>(List.of(startWizard()));
		steps.addAll(templateAndAmount("Licence"));
		steps.addAll(List.of(() -> Ui.click("Next >"), () -> Ui.click("[281481364570132]"), () -> Ui.click("Next >"), () -> {
			seen.add(Ui.message());
			Ui.click("No");
		}, UIGenerateCiWizardTest::sequence, () -> Ui.click("Next >"), () -> {
			seen.add(Ui.message());
			Ui.click("Yes");
		}, () -> Ui.click("Next >"), () -> Ui.click("Finish"), () -> Ui.console().close()));
		Ui.run(() -> AppConsole.main(new String[0]), steps.toArray(new Runnable[0]));
		// subList(1, 3) skips the row count and takes the two message texts, the second followed
		// by " 999".
		assertEquals(List.of("[281481417129985]", "[281481417129988] 999"), seen.subList(1, 3));
		List<Object> codes = Ui.stored(CI, SEARCH_CODE);
		// LIC002 is absent from the last three stored codes after both questions were answered.
		assertEquals(List.of("LIC001", "LIC003", "LIC004"), codes.subList(codes.size() - 3, codes.size()));
	}
}
