/*
 * Drives the relation data window through three scenarios and checks what the SWT widgets show and
 * what ends up stored. Before each test, the code logs in, loads cartridges and opens record
 * 2900001 in a window built from the RELATION entity's info, so every test starts from the same
 * window. The third test instead opens two event records and follows their grids. Texts read
 * during a run are kept in arrays or lists declared before the run, because the steps are lambdas,
 * and are asserted afterwards.
 */
package com.hp.itsm.common.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.itsm.Ui;

class UIServiceEventRelationFormTest {

	/**
	 * RELATION is both the entity the window is built from and the first argument to Ui.stored;
	 * SERVICE_CALL and INCIDENT are passed third to Ui.stored when reading the relation record
	 * back.
	 */
	private static final long RELATION = 923336728L, SERVICE_CALL = 936837133L, INCIDENT = 936837137L;

	private IAppDataWindow window;

	@BeforeEach
	void open() {
		AppUIManager.login();
		AppUIManager.loadCartridges();
		window = AppUIManager.createDataWindow(new Shell(), AppObjectModel.getEntityInfo(new AppOID(RELATION)));
		window.open(new AppOID(2900001L), false);
	}

	@Test
	void validRelationIsSaved() {
		Ui.run(window::show, () -> Ui.choose("Incident", "Mail queue full"), () -> Ui.click("OK"));
		assertEquals(new AppOID(2300002L), Ui.stored(RELATION, 2900001L, INCIDENT));
	}

	@Test
	void relationWithOneEndIsRefusedWithTheMessage() {
		String[] message = new String[1];
		Ui.run(window::show, () -> Ui.choose("Service call", ""), () -> Ui.click("OK"), () -> {
			message[0] = Ui.find(Label.class, l -> l.getText().startsWith("[")).getText();
			Ui.click("OK");
		}, () -> Ui.click("Cancel"));
		assertEquals("[281485990000003]", message[0]);
		// The SERVICE_CALL end still holds 2200001 after the refusal and Cancel, so the empty
		// choice was not saved.
		assertEquals(new AppOID(2200001L), Ui.stored(RELATION, 2900001L, SERVICE_CALL));
	}

	@Test
	void relationOpenedFromAnEventsGridShowsTheTypeAsSeenFromThatEvent() {
		List<String> seen = new ArrayList<>();
		// Each event adds two entries: the first grid cell, then the Relation type combo text in
		// the window the bracketed button opens. The expected list therefore pairs up as event
		// 2200001, then 2300001.
		for (long event : new long[] { 2200001L, 2300001L }) {
			Ui.run(Ui.open(event)::show, () -> {
				Table grid = Ui.find(Ui.field("Related events"), Table.class, t -> true);
				Ui.select(grid, 0);
				seen.add(grid.getItem(0).getText(0));
				Ui.click("[281478889996752]");
			}, () -> {
				seen.add(Ui.field("Relation type", Combo.class).getText());
				Ui.click("Cancel");
			}, () -> Ui.click("Cancel"));
		}
		assertEquals(List.of("Caused by", "Caused by", "Causes", "Causes"), seen);
	}
}
