// Stand-in for the client framework's UI manager: the session and the client-wide managers.
package com.hp.ifc.ui;

import java.util.ArrayList;
import java.util.List;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppEntityHome;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.ui.fld.DataFieldFactory;
import com.hp.ifc.util.rscman.AppResourceManager;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppStore;

public class AppUIManager {

	/** The size of a field's label. */
	public static final Point DEFAULT_LABEL_SIZE = new Point(140, 23);

	private static AppSession session;
	private static final List<IAppCartridge> cartridges = new ArrayList<>();
	private static AppDataViewManager dataViewManager;
	private static final AppImageProvider imageProvider = new AppImageProvider();
	private static AppResourceManager userResources;
	private static final AppLabelProvider labelProvider = new AppLabelProvider();

	/** The stand-in's own: logs in, which loads the stand-in store from stubs/data. */
	public static AppSession login() {
		activateWindows(Display.getDefault());
		session = new AppSession();
		dataViewManager = new AppDataViewManager();
		userResources = new AppResourceManager();
		return session;
	}

	/**
	 * Without a window manager (under Xvfb) no window becomes active by itself, so the client
	 * activates a window when it is shown, and its parent again when it is closed, as a window
	 * manager does.
	 */
	private static void activateWindows(Display display) {
		if (display.getData(AppUIManager.class.getName()) != null) {
			return;
		}
		display.setData(AppUIManager.class.getName(), Boolean.TRUE);
		display.addFilter(SWT.Show, e -> {
			if (e.widget instanceof Shell) {
				((Shell) e.widget).forceActive();
			}
		});
		display.addFilter(SWT.Dispose, e -> {
			if (e.widget instanceof Shell && ((Shell) e.widget).getParent() instanceof Shell) {
				Shell parent = (Shell) ((Shell) e.widget).getParent();
				if (!parent.isDisposed()) {
					parent.forceActive();
				}
			}
		});
	}

	/** The stand-in's own: the cartridges that the console created at the start. */
	public static List<IAppCartridge> getCartridges() {
		return cartridges;
	}

	/** The stand-in's own: creates the cartridges that stubs/data/console.txt names, as the start does. */
	public static void loadCartridges() {
		cartridges.clear();
		for (String line : consoleLines()) {
			if (line.startsWith("cartridge ")) {
				try {
					cartridges.add((IAppCartridge) newInstance(Class.forName(line.substring(10).trim()), new Class<?>[0]));
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/** The lines of stubs/data/console.txt. */
	static List<String> consoleLines() {
		return AppStore.lines("/console.txt");
	}

	/** The stand-in's own: lets every cartridge extend the console, window or sheet. */
	public static void addExtensions(IAppExtendable extendable) {
		for (IAppCartridge cartridge : cartridges) {
			cartridge.addExtensions(extendable);
		}
	}

	public static AppSession getSession() {
		return session;
	}

	public static AppDataViewManager getDataViewManager() {
		return dataViewManager;
	}

	public static AppEntityHome getEntityHome(AppOID entity) {
		return session.getEntityHome(entity);
	}

	/** Label texts are not part of the stand-in: a label shows as its ID. */
	public static String getLabelText(long labelID) {
		return "[" + labelID + "]";
	}

	public static String getCaptionText(long labelID, boolean withMnemonic) {
		return getLabelText(labelID);
	}

	/** The logged-in user's resources, kept for the run. */
	public static AppResourceManager getUserResources() {
		return userResources;
	}

	public static AppLabelProvider getLabelProvider() {
		return labelProvider;
	}

	public static AppImageProvider getImageProvider() {
		return imageProvider;
	}

	/** The field that the attribute's type takes, bound through the binder. */
	public static Control createDataField(Composite parent, long attribute, AppDataBinder binder) {
		return createDataField(parent, attribute, binder, SWT.NONE);
	}

	public static Control createDataField(Composite parent, long attribute, AppDataBinder binder, int style) {
		return DataFieldFactory.createField(parent, attribute, null, binder, style);
	}

	/**
	 * The data-window class registered for the entity type, created with (Shell), else a plain
	 * AppDataForm on the role's default form for the type; null without a type.
	 */
	public static IAppDataWindow createDataWindow(Composite parent, AppEntityInfo entityInfo) {
		if (entityInfo == null) {
			return null;
		}
		Class<?> cls = AppDataFormManager.getDataWindowClass(entityInfo);
		AppOID form = session.getRoleInfo().getDefaultForm(entityInfo);
		IAppDataWindow window = cls != null ? (IAppDataWindow) newInstance(cls, new Class<?>[] { Shell.class }, parent.getShell())
				: form != null ? new AppDataForm(parent.getShell(), form)
						: new AppDataForm(parent.getShell(), entityInfo, new AppAttributeSelection(), null);
		if (window instanceof AppDataForm && window.getEntityInfo() == null) {
			((AppDataForm) window).setEntityInfo(entityInfo);
		}
		addExtensions(window);
		return window;
	}

	/** The data window for the record of the type, as for any record of it. */
	public static IAppDataWindow createDataWindow(Composite parent, AppEntityInfo entityInfo, AppOID id) {
		return createDataWindow(parent, entityInfo);
	}

	/** The stand-in's own: creates the class through the constructor of the given parameter types. */
	public static Object newInstance(Class<?> cls, Class<?>[] types, Object... args) {
		try {
			return cls.getConstructor(types).newInstance(args);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
