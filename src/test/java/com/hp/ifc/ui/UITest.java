package com.hp.ifc.ui;

import java.util.function.Predicate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/** Drives the real SWT and JFace windows the way a user does. */
public final class UITest {

	private UITest() {
	}

	/** Runs the step once the window that is about to open runs its event loop. */
	public static void later(Runnable step) {
		Display.getDefault().asyncExec(step);
	}

	public static Shell shell(String title) {
		for (Shell shell : Display.getDefault().getShells()) {
			if (title.equals(shell.getText()) && shell.isVisible()) {
				return shell;
			}
		}
		throw new AssertionError("No open window " + title);
	}

	public static <T> T find(Composite parent, Class<T> type, Predicate<T> test) {
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child) && test.test(type.cast(child))) {
				return type.cast(child);
			}
			if (child instanceof Composite) {
				T found = find((Composite) child, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static void press(Shell shell, String label) {
		find(shell, Button.class, b -> b.getText().equals(label)).notifyListeners(SWT.Selection, new Event());
	}

	public static TreeItem item(TreeItem[] items, String text) {
		for (TreeItem item : items) {
			if (item.getText().equals(text)) {
				return item;
			}
			TreeItem found = item(item.getItems(), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Toggles a check box as a click does. */
	public static void toggle(Tree tree, String text) {
		TreeItem item = item(tree.getItems(), text);
		item.setChecked(!item.getChecked());
		Event event = new Event();
		event.item = item;
		event.detail = SWT.CHECK;
		tree.notifyListeners(SWT.Selection, event);
	}

	/** Starts the console, chooses a Tools menu item, runs the steps while it is open, then closes the console. */
	public static void fromTools(String tool, Runnable whileOpen) {
		Display display = Display.getDefault();
		display.asyncExec(() -> {
			Shell console = display.getShells()[0];
			for (MenuItem item : console.getMenuBar().getItem(0).getMenu().getItems()) {
				if (item.getText().equals(tool)) {
					later(whileOpen);
					item.notifyListeners(SWT.Selection, new Event());
				}
			}
			console.close();
		});
		AppConsole.main(new String[0]);
	}
}
