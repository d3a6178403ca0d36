// Stand-in for the client framework's console (the host program's start): opens the display,
// logs in to the stand-in session and shows the entity types of stubs/data with their records.
// Double-clicking a record opens it in its data window (AppUIManager.createDataWindow). A Tools
// menu holds the dialogs that stubs/data/console.txt names.
package com.hp.ifc.ui;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.jface.window.Window;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppStore;

public class AppConsole {

	private final Shell shell;
	private final org.eclipse.swt.widgets.List types;
	private final Table records;
	private final AppEntityInfo[] entities = AppObjectModel.getAllEntities();

	public AppConsole(Display display) {
		shell = new Shell(display);
		shell.setText("Console");
		shell.setLayout(new FillLayout());
		SashForm sash = new SashForm(shell, SWT.HORIZONTAL);
		types = new org.eclipse.swt.widgets.List(sash, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		for (AppEntityInfo entity : entities) {
			types.add(entity.getName());
		}
		records = new Table(sash, SWT.BORDER | SWT.FULL_SELECTION);
		records.setHeaderVisible(true);
		sash.setWeights(new int[] { 1, 3 });
		types.addListener(SWT.Selection, e -> showRecords(entities[types.getSelectionIndex()]));
		records.addListener(SWT.DefaultSelection, e -> openRecord());
		shell.setSize(1000, 600);
		Menu bar = new Menu(shell, SWT.BAR);
		shell.setMenuBar(bar);
		MenuItem tools = new MenuItem(bar, SWT.CASCADE);
		tools.setText("Tools");
		Menu toolsMenu = new Menu(shell, SWT.DROP_DOWN);
		tools.setMenu(toolsMenu);
		for (String line : read("/console.txt")) {
			if (line.startsWith("tool ")) {
				String cls = line.substring(5).trim();
				MenuItem item = new MenuItem(toolsMenu, SWT.PUSH);
				item.setText(cls.substring(cls.lastIndexOf('.') + 1));
				item.addListener(SWT.Selection, e -> openTool(cls));
			}
		}
	}

	private static List<String> read(String resource) {
		try (InputStream in = AppConsole.class.getResourceAsStream(resource)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).lines().collect(Collectors.toList());
		} catch (IOException e) {
			throw new AppException(e.toString());
		}
	}

	/** Creates a tool with the console's Shell and opens it. */
	private void openTool(String cls) {
		try {
			Object tool = Class.forName(cls).getConstructor(Shell.class).newInstance(shell);
			if (tool instanceof Window) {
				((Window) tool).open();
			}
		} catch (ReflectiveOperationException e) {
			AppMessageBox.showError(e.getCause() != null ? e.getCause() : e);
		}
	}

	private void showRecords(AppEntityInfo entity) {
		records.removeAll();
		for (TableColumn column : records.getColumns()) {
			column.dispose();
		}
		AppStore store = AppStore.get();
		List<AppOID> ids = store.ids(entity.getID());
		Set<Long> attributes = new LinkedHashSet<>();
		attributes.add(21L);
		for (AppOID id : ids) {
			attributes.addAll(store.values(id).keySet());
		}
		attributes.remove(0L);
		List<Long> columns = new ArrayList<>(attributes);
		for (Long attribute : columns) {
			TableColumn column = new TableColumn(records, SWT.LEFT);
			column.setText(attribute == 21L ? "ID" : store.getAttributeName(attribute));
			column.setWidth(140);
		}
		for (AppOID id : ids) {
			Map<Long, Object> values = store.values(id);
			TableItem item = new TableItem(records, SWT.NONE);
			for (int i = 0; i < columns.size(); i++) {
				Object value = columns.get(i) == 21L ? id : values.get(columns.get(i));
				item.setText(i, store.format(columns.get(i), value));
			}
			item.setData(id);
		}
	}

	private void openRecord() {
		AppOID id = (AppOID) records.getSelection()[0].getData();
		IAppDataWindow window = AppUIManager.createDataWindow(shell, AppStore.get().typeOf(id));
		if (window.open(id, false)) {
			window.show();
		}
		showRecords(entities[types.getSelectionIndex()]);
	}

	public static void main(String[] args) {
		Display display = Display.getDefault();
		AppUIManager.login();
		AppConsole console = new AppConsole(display);
		console.shell.open();
		while (!console.shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
}
