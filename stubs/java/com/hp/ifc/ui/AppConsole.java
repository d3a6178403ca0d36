// Stand-in for the client framework's console (the host program's start): opens the display,
// logs in to the stand-in session, creates the cartridges that stubs/data/console.txt names and
// lets them extend the console, then shows the entity types of stubs/data with their records in
// an AppGridView, with a tool bar of the actions enabled for the selected record.
// Double-clicking a record opens it in its data window (AppUIManager.createDataWindow). A Tools
// menu holds the dialogs and views that stubs/data/console.txt names, the cartridges' extenders
// and the views they register.
package com.hp.ifc.ui;

import java.lang.reflect.Constructor;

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
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.views.AppAbstractViewInfo;
import com.hp.ifc.rep.views.AppViews;
import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.cpl.AppIconsViewInfo;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppEntity;
import com.hp.ifc.wf.AppStore;

public class AppConsole implements IAppExtendable {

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
		for (String line : AppUIManager.consoleLines()) {
			if (line.startsWith("tool ") || line.startsWith("view ")) {
				String cls = line.substring(5).trim();
				MenuItem item = new MenuItem(toolsMenu, SWT.PUSH);
				item.setText(cls.substring(cls.lastIndexOf('.') + 1));
				boolean view = line.startsWith("view ");
				item.addListener(SWT.Selection, e -> {
					if (view) {
						openView(cls);
					} else {
						openTool(cls);
					}
				});
			}
		}
		for (IAppCartridge cartridge : AppUIManager.getCartridges()) {
			for (AppExtenderInfo extender : cartridge.getExtensions()) {
				MenuItem item = new MenuItem(toolsMenu, SWT.PUSH);
				item.setText(AppUIManager.getLabelText(extender.getLabelID()));
				item.addListener(SWT.Selection, e -> openTool(extender.getExtenderClass().getName()));
			}
		}
		for (IAppViewInfo view : AppViews.getAddedViews()) {
			MenuItem item = new MenuItem(toolsMenu, SWT.PUSH);
			item.setText(view.toString());
			item.addListener(SWT.Selection, e -> openView(view));
		}
		AppUIManager.addExtensions(this);
	}

	/**
	 * Shows the view in a window of its own, in the viewer that its (or its super class's) nested
	 * TypeInfo names: created with (Composite), given the view info and loaded.
	 */
	private void openView(IAppViewInfo view) {
		try {
			Constructor<?> typeInfo = typeInfoClass(view.getClass()).getDeclaredConstructor();
			typeInfo.setAccessible(true);
			Class<?> viewerClass = ((AppAbstractViewInfo.TypeInfo) typeInfo.newInstance()).getViewerClass();
			Constructor<?> constructor = viewerClass.getDeclaredConstructor(Composite.class);
			constructor.setAccessible(true);
			Shell window = new Shell(shell, SWT.SHELL_TRIM);
			window.setLayout(new FillLayout());
			Object viewer = constructor.newInstance(window);
			viewerClass.getMethod("setViewInfo", IAppViewInfo.class).invoke(viewer, view);
			viewerClass.getMethod("load").invoke(viewer);
			window.setText(viewer instanceof AppIconsViewInfo.ItemTableView ? ((AppIconsViewInfo.ItemTableView) viewer).getText()
					: view.toString());
			window.setSize(800, 500);
			window.open();
		} catch (ReflectiveOperationException e) {
			showError(e);
		}
	}

	/** The nested TypeInfo class of the type or of its nearest super class that has one. */
	private static Class<?> typeInfoClass(Class<?> type) throws ClassNotFoundException {
		for (;; type = type.getSuperclass()) {
			for (Class<?> nested : type.getDeclaredClasses()) {
				if (nested.getSimpleName().equals("TypeInfo")) {
					return nested;
				}
			}
			if (type.getSuperclass() == null) {
				throw new ClassNotFoundException(type.getName() + "$TypeInfo");
			}
		}
	}

	/** Shows the error that a reflective call met: the one thrown inside the call, if any. */
	private static void showError(ReflectiveOperationException e) {
		AppMessageBox.showError(e.getCause() != null ? e.getCause() : e);
	}

	/** Creates a tool with the console's Shell, lets the cartridges extend it and opens it. */
	private void openTool(String cls) {
		try {
			Object tool = Class.forName(cls).getConstructor(Shell.class).newInstance(shell);
			if (tool instanceof IAppExtendable) {
				AppUIManager.addExtensions((IAppExtendable) tool);
			}
			if (tool instanceof Window) {
				((Window) tool).open();
			}
		} catch (ReflectiveOperationException e) {
			showError(e);
		}
	}

	/** Shows the view whose view info console.txt names, created with its no-arg constructor. */
	private void openView(String cls) {
		try {
			openView((IAppViewInfo) Class.forName(cls).getConstructor().newInstance());
		} catch (ReflectiveOperationException e) {
			showError(e);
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

	/** The tool bar shows the actions enabled for the selected record, as the grid holds it: none of its sets read. */
	private void showActions(AppGridView shown) {
		AppOID id = shown.getSelectedID();
		AppEntity entity = id == null ? null : AppStore.get().open(id);
		if (entity != null) {
			entity.openInWindow();
		}
		actions.show(entity, () -> {
			shown.refresh();
			showActions(shown);
		});
	}

	/** Opens the selected record in its data window; the grid shows it again once the window closes. */
	private void openRecord() {
		AppOID id = grid.getSelectedID();
		AppGridView shown = grid;
		IAppDataWindow window = AppUIManager.createDataWindow(shell, AppStore.get().typeOf(id));
		window.addOnClosing(e -> {
			if (!shown.isDisposed()) {
				shown.refresh();
			}
		});
		if (window.open(id, false)) {
			window.show();
		}
	}

	public static void main(String[] args) {
		Display display = Display.getDefault();
		AppUIManager.login();
		AppUIManager.loadCartridges();
		AppConsole console = new AppConsole(display);
		console.shell.open();
		while (!console.shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
}
