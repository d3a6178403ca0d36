/*
 * Both tests start the console, open a settings view from the Tools menu, copy its rows, then open
 * two types in turn. For each type they note whether an end-user field is visible, make a choice
 * and confirm with OK. Choices are read back from ENTITY_DEFINITION records whose ids are the
 * types' entity ids, so each assertion names both the type and the attribute that received the
 * choice.
 */
package com.hp.itsm.common.ui.sp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.junit.jupiter.api.Test;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppConsole;
import com.hp.itsm.Ui;

/** The service-pages settings views, listed and opened from the console's Tools menu. */
class UISPSettingsViewInfoTest {

	/**
	 * ENTITY_DEFINITION is the entity read back; SERVICE_CALL, INCIDENT and PROBLEM serve as
	 * record ids of it.
	 */
	private static final long ENTITY_DEFINITION = 102L, SERVICE_CALL = 563019801L, INCIDENT = 743309320L, PROBLEM = 717488173L;

	/**
	 * Visibility of the named field's control, used to tell whether the end-user choice is offered
	 * for the open type.
	 */
	private static boolean shown(String field) {
		return Ui.field(field).isVisible();
	}

	@Test
	void templateSettingsListTwoTypesAndStoreTheChosenTemplates() {
		List<String> rows = new ArrayList<>();
		// Index 0 is the first type opened and index 1 the second, matching the order of the
		// asserted array.
		boolean[] endUser = new boolean[2];
		Ui.run(() -> AppConsole.main(new String[0]), () -> Ui.tool("UISPTemplateSettingsViewInfo"), () -> rows.addAll(Ui.rows()),
				() -> Ui.open("Incident"), () -> {
					endUser[0] = shown("End user template");
					Ui.choose("Support engineer template", "Network outage");
				}, () -> Ui.click("OK"), () -> Ui.open("ServiceCall"), () -> {
					endUser[1] = shown("End user template");
					Ui.choose("End user template", "Password reset");
				}, () -> Ui.click("OK"), () -> Ui.console().close());
		// Exactly these two rows, in this order, are expected from the template view.
		assertEquals(List.of("Incident", "ServiceCall"), rows);
		assertArrayEquals(new boolean[] { false, true }, endUser); // no end-user template for incidents
		assertEquals(new AppOID(1400003L), Ui.stored(ENTITY_DEFINITION, INCIDENT, 281481376301068L));
		assertEquals(new AppOID(1400002L), Ui.stored(ENTITY_DEFINITION, SERVICE_CALL, 281481376301070L));
		assertEquals(new AppOID(1400001L), Ui.stored(ENTITY_DEFINITION, SERVICE_CALL, 281481376301068L));
	}

	@Test
	void viewSettingsListFiveTypesAndStoreTheChosenViews() {
		List<String> rows = new ArrayList<>();
		boolean[] endUser = new boolean[2];
		Ui.run(() -> AppConsole.main(new String[0]), () -> Ui.tool("UISPViewSettingsViewInfo"), () -> rows.addAll(Ui.rows()),
				() -> Ui.open("Problem"), () -> {
					Combo list = Ui.field("Support engineer restricted list", Combo.class);
					// The combo's current width must be at least its preferred width computed with
					// SWT.DEFAULT hints.
					assertTrue(list.getSize().x >= list.computeSize(SWT.DEFAULT, SWT.DEFAULT).x); // the dialog opens showing the views' names
					endUser[0] = shown("End user full list");
					Ui.choose("Support engineer restricted list", "SP open problems");
				}, () -> Ui.click("OK"), () -> Ui.open("ServiceCall"), () -> {
					endUser[1] = shown("End user full list");
					Ui.choose("End user full list", "SP all calls");
				}, () -> Ui.click("OK"), () -> Ui.console().close());
		// The view settings list five types, in this order, against two for templates.
		assertEquals(List.of("Change", "Workorder", "Incident", "Problem", "ServiceCall"), rows);
		assertArrayEquals(new boolean[] { false, true }, endUser); // end-user lists for service calls only
		assertEquals(new AppOID(6000020L), Ui.stored(ENTITY_DEFINITION, PROBLEM, 281481375055896L));
		assertEquals(new AppOID(6000019L), Ui.stored(ENTITY_DEFINITION, SERVICE_CALL, 281481375055894L));
	}
}
