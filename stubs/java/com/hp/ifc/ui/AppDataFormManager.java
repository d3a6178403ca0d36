// Stand-in for the client framework's data-window registry: the data-window class registered
// for an entity type, and the windows that are open.
package com.hp.ifc.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.hp.ifc.rep.AppEntityInfo;

public class AppDataFormManager {

	private static final Map<Long, Class<?>> windows = new HashMap<>();
	private static final List<IAppDataWindow> opened = new ArrayList<>();

	/** The class is created with (Shell) for each window of the entity type. */
	public static void registerDataWindow(long entity, Class dataWindow) {
		windows.put(entity, dataWindow);
	}

	public static IAppDataWindow[] getOpenedForms() {
		return opened.toArray(new IAppDataWindow[0]);
	}

	static Class<?> getDataWindowClass(AppEntityInfo entityInfo) {
		return windows.get(entityInfo.getID().longValue());
	}

	static void setOpened(IAppDataWindow window, boolean open) {
		opened.remove(window);
		if (open) {
			opened.add(window);
		}
	}
}
