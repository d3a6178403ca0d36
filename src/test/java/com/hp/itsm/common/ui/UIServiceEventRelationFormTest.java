package com.hp.itsm.common.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.itsm.Ui;

class UIServiceEventRelationFormTest {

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
		assertEquals(new AppOID(2200001L), Ui.stored(RELATION, 2900001L, SERVICE_CALL));
	}
}
