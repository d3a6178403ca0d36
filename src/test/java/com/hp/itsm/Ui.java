package com.hp.itsm;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppExtenderInfo;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppCartridge;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.ui.fld.AppAbstractDataField;
import com.hp.ifc.ui.fld.AppGridPaneField;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppStore;
import com.hp.ifc.wf.IAppEntity;

/** Drives windows as a user would: steps run on the display's timer while a window is shown. */
public final class Ui {

	/**
	 * Runs the call (which shows a window, and may return at once, as a data window's show does)
	 * and then the display until no window is shown, while the steps run one after the other, each
	 * 300 ms after the one before began and once no progress box is open, from the display's event
	 * loop (not from inside a window's opening), in the windows open at its time. A failing step, or
	 * windows still open 10 s after the last step, close every window and fail the test.
	 */
	public static void run(Runnable blocking, Runnable... steps) {
		Display display = Display.getDefault();
		Throwable[] failure = new Throwable[1];
		Runnable closeAll = () -> {
			for (Shell shell : display.getShells()) {
				shell.dispose();
			}
		};
		boolean[] done = new boolean[1];
		Runnable[] timers = new Runnable[steps.length + 1];
		timers[steps.length] = () -> display.asyncExec(() -> {
			if (!done[0]) {
				failure[0] = new AssertionError("a window is still open");
				closeAll.run();
			}
		});
		for (int i = steps.length - 1; i >= 0; i--) {
			Runnable step = steps[i], next = timers[i + 1];
			int delay = i == steps.length - 1 ? 10000 : 300;
			timers[i] = new Runnable() {
				public void run() {
					display.asyncExec(() -> {
						if (failure[0] != null || done[0]) {
							return;
						}
						if (busy()) {
							display.timerExec(50, this);
							return;
						}
						display.timerExec(delay, next);
						try {
							step.run();
						} catch (Throwable t) {
							failure[0] = t;
							closeAll.run();
						}
					});
				}
			};
		}
		display.timerExec(300, timers[0]);
		blocking.run();
		while (failure[0] == null && Arrays.stream(display.getShells()).anyMatch(Shell::isVisible)) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		done[0] = true;
		for (Runnable timer : timers) {
			display.timerExec(-1, timer);
		}
		closeAll.run();
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
	}

	/** True while a progress box is open: a forked run may still be going. */
	private static boolean busy() {
		for (Shell shell : Display.getDefault().getShells()) {
			if (shell.getData() instanceof ProgressMonitorDialog) {
				return true;
			}
		}
		return false;
	}

	/** The record's data window, created and opened for editing as the console does; show() shows it. */
	public static IAppDataWindow open(long id) {
		IAppDataWindow window = AppUIManager.createDataWindow(new Shell(), AppStore.get().typeOf(new AppOID(id)));
		window.open(new AppOID(id), false);
		return window;
	}

	/** The first matching control, searched from the active window, then from the latest. */
	public static <T> T find(Class<T> type, Predicate<T> test) {
		Shell[] shells = Display.getDefault().getShells();
		Shell active = Display.getDefault().getActiveShell();
		T found = active == null ? null : find(active, type, test);
		for (int i = shells.length - 1; found == null && i >= 0; i--) {
			found = find(shells[i], type, test);
		}
		if (found != null) {
			return found;
		}
		throw new AssertionError("no " + type.getSimpleName() + " found");
	}

	/** The first matching control inside the composite, or null. */
	public static <T> T find(Composite parent, Class<T> type, Predicate<T> test) {
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child) && test.test(type.cast(child))) {
				return type.cast(child);
			}
			T found = child instanceof Composite ? find((Composite) child, type, test) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The data field with the given label. */
	public static AppAbstractDataField field(String label) {
		return field(label, f -> true);
	}

	/** The control of the given type of the data field with the given label. */
	public static <T> T field(String label, Class<T> type) {
		return type.cast(field(label, f -> type.isInstance(f.getDelegate())).getDelegate());
	}

	private static AppAbstractDataField field(String label, Predicate<AppAbstractDataField> test) {
		return find(AppAbstractDataField.class, f -> label.equals(f.getLabelText()) && test.test(f));
	}

	/** Clicks the shown button with the given text, mnemonic aside (a check box changes its state, a radio button is selected). */
	public static void click(String text) {
		press(find(Button.class, b -> b.getVisible() && text.equals(b.getText().replace("&", ""))));
	}

	/** Clicks the button with the given text inside the composite. */
	public static void click(Composite scope, String text) {
		press(find(scope, Button.class, b -> text.equals(b.getText())));
	}

	private static void press(Button button) {
		if ((button.getStyle() & SWT.CHECK) != 0) {
			button.setSelection(!button.getSelection());
		} else if ((button.getStyle() & SWT.RADIO) != 0) {
			button.setSelection(true);
		}
		button.notifyListeners(SWT.Selection, new Event());
	}

	/** Types the text into the field with the given label and leaves the field. */
	public static void type(String label, String text) {
		type(field(label, Text.class), text);
	}

	/** Types the text into the text control and leaves it. */
	public static void type(Text control, String text) {
		control.setText(text);
		control.notifyListeners(SWT.FocusOut, new Event());
	}

	/** Chooses the item of the combo field with the given label, which gets the focus first. */
	public static void choose(String label, String item) {
		Combo combo = field(label, Combo.class);
		combo.notifyListeners(SWT.FocusIn, new Event());
		choose(combo, item);
	}

	/** Chooses the item of the combo. */
	public static void choose(Combo combo, String item) {
		combo.select(combo.indexOf(item));
		combo.notifyListeners(SWT.Selection, new Event());
	}

	/** The items of the combo field with the given label once it has the focus. */
	public static List<String> items(String label) {
		Combo combo = field(label, Combo.class);
		combo.notifyListeners(SWT.FocusIn, new Event());
		return List.of(combo.getItems());
	}

	/** The items of the context menu of the field with the given label, as the menu shows them. */
	public static MenuItem[] menu(String label) {
		Menu menu = field(label).getDelegate().getMenu();
		menu.notifyListeners(SWT.Show, new Event());
		return menu.getItems();
	}

	/** Drops the data on the control's drop target, as a drag that ends there does. */
	public static void drop(Control control, Object data) {
		DropTarget target = (DropTarget) control.getData(DND.DROP_TARGET_KEY);
		Event event = dndEvent(Event.class, target, null, data);
		event.detail = DND.DROP_COPY;
		target.notifyListeners(DND.Drop, event);
	}

	/** Selects the grid row that shows the text, and returns its grid pane field. */
	public static AppGridPaneField row(String text) {
		Control control = table(text);
		while (!(control instanceof AppGridPaneField)) {
			control = control.getParent();
		}
		return (AppGridPaneField) control;
	}

	/** Selects the grid row that shows the text. */
	public static void select(String text) {
		table(text);
	}

	/** The labels of the actions on the tool bar of the active window. */
	public static List<String> actions() {
		List<String> labels = new ArrayList<>();
		for (ToolItem item : find(ToolBar.class, t -> true).getItems()) {
			labels.add(item.getText());
		}
		return labels;
	}

	/** Double-clicks the grid row that shows the text. */
	public static void open(String text) {
		table(text).notifyListeners(SWT.DefaultSelection, new Event());
	}

	/** The texts in the first column of the latest window's table. */
	public static List<String> rows() {
		return rows(find(Table.class, t -> true), 1);
	}

	/** The rows of the table, a row as the texts of its first columns joined by |. */
	public static List<String> rows(Table table, int columns) {
		List<String> rows = new ArrayList<>();
		for (TableItem item : table.getItems()) {
			String[] texts = new String[columns];
			for (int i = 0; i < columns; i++) {
				texts[i] = item.getText(i);
			}
			rows.add(String.join("|", texts));
		}
		return rows;
	}

	/** Selects the table's rows with the given indexes, as a click does. */
	public static void select(Table table, int... rows) {
		table.setSelection(rows);
		table.notifyListeners(SWT.Selection, new Event());
	}

	/** Selects the row that shows the text in the first table that has one, and returns the table. */
	private static Table table(String text) {
		Table table = find(Table.class, t -> index(t, text) >= 0);
		table.setSelection(index(table, text));
		table.notifyListeners(SWT.Selection, new Event());
		return table;
	}

	private static int index(Table table, String text) {
		for (int i = 0; i < table.getItemCount(); i++) {
			for (int column = 0; column < table.getColumnCount(); column++) {
				if (text.equals(table.getItem(i).getText(column))) {
					return i;
				}
			}
		}
		return -1;
	}

	/** The text of the open message box, once one is open (at most 5 s). */
	public static String message() {
		Display display = Display.getDefault();
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			for (Shell shell : display.getShells()) {
				if (shell.getData() instanceof MessageDialog && !shell.isDisposed()) {
					return find(shell, Label.class, l -> !l.getText().isEmpty()).getText();
				}
			}
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		throw new AssertionError("no message box");
	}

	/**
	 * Records the message of the open message box and presses its button. Until a message box is
	 * the active window (a progress box may still be closing), it tries again 50 ms later.
	 */
	public static void reply(List<String> messages, String button) {
		reply(messages, button, System.currentTimeMillis() + 5000);
	}

	private static void reply(List<String> messages, String button, long end) {
		Shell active = Display.getDefault().getActiveShell();
		if (active == null || !(active.getData() instanceof MessageDialog)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no message box");
			}
			Display.getDefault().timerExec(50, () -> reply(messages, button, end));
			return;
		}
		messages.add(find(active, Label.class, l -> !l.getText().isEmpty()).getText());
		press(find(active, Button.class, b -> button.equals(b.getText().replace("&", ""))));
	}

	/** Creates the loaded cartridge's extender of the class with a Shell, as the console's Tools menu opens it. */
	public static Window extender(Class<?> cls) {
		for (IAppCartridge cartridge : AppUIManager.getCartridges()) {
			for (AppExtenderInfo info : cartridge.getExtensions()) {
				if (info.getExtenderClass() == cls) {
					return (Window) AppUIManager.newInstance(cls, new Class<?>[] { Shell.class }, new Shell());
				}
			}
		}
		throw new AssertionError("no extender " + cls.getSimpleName());
	}

	/** The console's window (the shells' order is not the order they were opened in). */
	public static Shell console() {
		for (Shell shell : Display.getDefault().getShells()) {
			if (shell.getMenuBar() != null) {
				return shell;
			}
		}
		throw new AssertionError("no console");
	}

	/** Chooses the console's Tools menu item; the tool opens and runs its own loop. */
	public static void tool(String name) {
		for (MenuItem item : console().getMenuBar().getItem(0).getMenu().getItems()) {
			if (item.getText().equals(name)) {
				item.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
	}

	/** The tree item with the given text in the latest window's tree, or null. */
	public static TreeItem item(String text) {
		return item(find(Tree.class, t -> true).getItems(), text);
	}

	private static TreeItem item(TreeItem[] items, String text) {
		for (TreeItem item : items) {
			TreeItem found = item.getText().equals(text) ? item : item(item.getItems(), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Selects the tree item with the given text in the latest window's tree, as a click does, and returns it. */
	public static TreeItem pick(String text) {
		TreeItem item = item(text);
		item.getParent().setSelection(item);
		Event event = new Event();
		event.item = item;
		item.getParent().notifyListeners(SWT.Selection, event);
		return item;
	}

	/** Toggles the check box of the tree item with the given text, as a click does. */
	public static void toggle(String text) {
		TreeItem item = item(text);
		item.setChecked(!item.getChecked());
		Event event = new Event();
		event.item = item;
		event.detail = SWT.CHECK;
		item.getParent().notifyListeners(SWT.Selection, event);
	}

	/** Chooses the entity type in the console's list, and gives the table of its records. */
	public static Table records(String type) {
		org.eclipse.swt.widgets.List types = find(console(), org.eclipse.swt.widgets.List.class, l -> true);
		types.setSelection(types.indexOf(type));
		types.notifyListeners(SWT.Selection, new Event());
		return find(Table.class, t -> true);
	}

	/** Selects the rows that show one of the texts in the latest window's first table. */
	public static void select(String... texts) {
		Table table = find(Table.class, t -> true);
		List<TableItem> rows = new ArrayList<>();
		for (String text : texts) {
			rows.add(table.getItem(index(table, text)));
		}
		table.setSelection(rows.toArray(new TableItem[0]));
		table.notifyListeners(SWT.Selection, new Event());
	}

	/** Clicks the tool bar item with the given text, as the console's and data windows' actions show. */
	public static void action(String text) {
		for (ToolItem item : find(ToolBar.class, b -> List.of(b.getItems()).stream().anyMatch(i -> text.equals(i.getText()))).getItems()) {
			if (text.equals(item.getText())) {
				item.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
	}

	/** What dragging the control's selection carries: its drag source's data, as a user starts a drag there. */
	public static Object drag(Control control) {
		DragSource source = (DragSource) control.getData(DND.DRAG_SOURCE_KEY);
		DragSourceEvent event = dndEvent(DragSourceEvent.class, source, null, null);
		for (DragSourceListener listener : source.getDragListeners()) {
			listener.dragStart(event);
			listener.dragSetData(event);
		}
		return event.doit ? event.data : null;
	}

	/** Drops the data on the control's item (or none), as a user ends a drag there. */
	public static void drop(Control control, Object data, Widget item) {
		DropTarget target = (DropTarget) control.getData(DND.DROP_TARGET_KEY);
		DropTargetEvent event = dndEvent(DropTargetEvent.class, target, item, data);
		event.detail = DND.DROP_MOVE;
		for (DropTargetListener listener : target.getDropListeners()) {
			listener.drop(event);
		}
	}

	/**
	 * SWT's own event of a drag and drop, whose class SWT keeps to itself, as an Event; or the drag
	 * or drop event of the given type made from it.
	 */
	private static <T> T dndEvent(Class<T> type, Widget widget, Widget item, Object data) {
		try {
			Class<?> dnd = Class.forName("org.eclipse.swt.dnd.DNDEvent");
			Constructor<?> constructor = dnd.getDeclaredConstructor();
			constructor.setAccessible(true);
			Event event = (Event) constructor.newInstance();
			event.widget = widget;
			event.display = widget.getDisplay();
			event.item = item;
			event.data = data;
			event.doit = true;
			return type.isInstance(event) ? type.cast(event) : type.getConstructor(dnd).newInstance(event);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The values that the store holds for the attribute of every record of the entity, as stored(entity, id, attribute) gives them. */
	public static List<Object> stored(long entity, long attribute) {
		List<Object> values = new ArrayList<>();
		for (AppOID id : AppUIManager.getSession().getEntityHome(entity).find(null, new AppWhere()).getIdList()) {
			values.add(stored(entity, id.longValue(), attribute));
		}
		return values;
	}

	/** The value that the store holds for the record's attribute; a referenced record by its OID. */
	public static Object stored(long entity, long id, long attribute) {
		Object value = AppUIManager.getSession().getEntityHome(entity).open(new AppOID(id), null).getValue(attribute);
		return value instanceof IAppEntity ? ((IAppEntity) value).getID() : value;
	}
}
