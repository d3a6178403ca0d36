package com.hp.ifc.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

import com.hp.itsm.Ui;

class AppConsoleTest {

	static <T> T find(Composite parent, Class<T> type) {
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Composite) {
				T found = find((Composite) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	void startListsTheRecordsOfAChosenType() {
		Display display = Display.getDefault();
		List<String> rows = new ArrayList<>();
		display.timerExec(500, () -> {
			Shell shell = display.getShells()[0];
			org.eclipse.swt.widgets.List types = find(shell, org.eclipse.swt.widgets.List.class);
			types.setSelection(types.indexOf("Template"));
			types.notifyListeners(SWT.Selection, null);
			Table table = find(shell, Table.class);
			for (int i = 0; i < table.getItemCount(); i++) {
				rows.add(table.getItem(i).getText(0) + " " + table.getItem(i).getText(1));
			}
			shell.close();
		});
		AppConsole.main(new String[0]);
		assertEquals(List.of("1400001 Printer failure", "1400002 Password reset", "1400003 Network outage"), rows);
	}

	private static void openFirstRecord(String type) {
		org.eclipse.swt.widgets.List types = Ui.find(org.eclipse.swt.widgets.List.class, l -> true);
		types.setSelection(types.indexOf(type));
		types.notifyListeners(SWT.Selection, null);
		Table table = Ui.find(Table.class, t -> true);
		table.setSelection(0);
		table.notifyListeners(SWT.DefaultSelection, null);
	}

	@Test
	void openedRecordIsSavedByOkAndNotByCancel() {
		Ui.run(() -> AppConsole.main(new String[0]), () -> openFirstRecord("Incident"),
				() -> Ui.type("Description", "Print server down again"), () -> Ui.click("OK"),
				() -> openFirstRecord("Incident"), () -> Ui.type("Description", "Printer fine"), () -> Ui.click("Cancel"),
				() -> Display.getDefault().getShells()[0].close());
		assertEquals("Print server down again", Ui.stored(743309320L, 2300001L, 556335107L));
	}
}
