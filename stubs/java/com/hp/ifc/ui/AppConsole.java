// Stand-in for the client framework's console (the host program's start): opens the display,
// logs in to the stand-in session and shows the entity types of stubs/data with their records
// in an AppGridView, with a tool bar of the actions enabled for the selected record.
// Double-clicking a record opens it in its data window (AppUIManager.createDataWindow). A Tools
// menu holds the dialogs that stubs/data/console.txt names.
package com.hp.ifc.ui;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jface.window.Window;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppStore;

public class AppConsole {

	private final Shell shell;
	private final org.eclipse.swt.widgets.List types;
	private final Composite records;
	private AppGridView grid;
	private AppActionBar actions;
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
		Composite right = new Composite(sash, SWT.NONE);
		right.setLayout(new GridLayout());
		records = new Composite(right, SWT.NONE);
		records.setLayout(new FillLayout());
		records.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		sash.setWeights(new int[] { 1, 3 });
		types.addListener(SWT.Selection, e -> showRecords(entities[types.getSelectionIndex()]));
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

	/** Shows the records of the type in a new grid, whose columns are the type's. */
	private void showRecords(AppEntityInfo entity) {
		if (grid != null) {
			grid.dispose();
		}
		if (actions != null) {
			actions.getControl().dispose();
		}
		grid = new AppGridView(records);
		actions = new AppActionBar(records.getParent(), grid);
		AppGridView shown = grid;
		grid.getTable().addListener(SWT.DefaultSelection, e -> openRecord());
		grid.getTable().addListener(SWT.Selection, e -> showActions(shown));
		grid.setEntitySet(AppUIManager.getSession().getEntityHome(entity.getID()).find(new AppAttributeSelection(), new AppWhere()));
		records.layout();
	}

	/** The tool bar shows the actions enabled for the selected record. */
	private void showActions(AppGridView shown) {
		AppOID id = shown.getSelectedID();
		actions.show(id == null ? null : AppStore.get().open(id), () -> {
			shown.refresh();
			showActions(shown);
		});
	}

	private void openRecord() {
		AppOID id = grid.getSelectedID();
		IAppDataWindow window = AppUIManager.createDataWindow(shell, AppStore.get().typeOf(id));
		if (window.open(id, false)) {
			window.show();
		}
		grid.refresh();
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
