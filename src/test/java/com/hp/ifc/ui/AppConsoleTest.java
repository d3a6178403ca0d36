package com.hp.ifc.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

import com.hp.ifc.util.marshal.AppWhere;

class AppConsoleTest {

	@Test
	void startListsTheRecordsOfAChosenType() {
		Display display = Display.getDefault();
		List<String> rows = new ArrayList<>();
		display.asyncExec(() -> {
			Shell shell = display.getShells()[0];
			org.eclipse.swt.widgets.List types = UITest.find(shell, org.eclipse.swt.widgets.List.class, l -> true);
			types.setSelection(types.indexOf("Template"));
			types.notifyListeners(SWT.Selection, null);
			Table table = UITest.find(shell, Table.class, t -> true);
			for (int i = 0; i < table.getItemCount(); i++) {
				rows.add(table.getItem(i).getText(0) + " " + table.getItem(i).getText(1));
			}
			shell.close();
		});
		AppConsole.main(new String[0]);
		assertEquals("1400001 Printer failure", rows.get(0));
		assertEquals(AppUIManager.getSession().getEntityHome(81687L).find(null, new AppWhere()).getIdList().length, rows.size());
	}
}
