// Stand-in for the client framework's SWT utilities. This machine has no Windows registry: the
// registry keys and values come from stubs/data/registry.txt.
package com.hp.ifc.ui.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Scrollable;

import com.hp.ifc.wf.AppStore;

public class SWTUtils {

	/** The registry's root keys by their handles: HKEY_CLASSES_ROOT (0x80000000) and on. */
	private static final String[] HIVES = { "HKEY_CLASSES_ROOT", "HKEY_CURRENT_USER", "HKEY_LOCAL_MACHINE", "HKEY_USERS" };
	/** Full key path (lower case) -> value name (lower case) -> data. */
	private static Map<String, Map<String, String>> registry;
	/** Full key path (lower case) -> the key's own name as written. */
	private static final Map<String, String> names = new LinkedHashMap<>();

	/** The height of the given number of text lines in the control, with a scrollable's trim. */
	public static int getHeightByLines(Control control, int lines) {
		GC gc = new GC(control);
		try {
			int height = gc.getFontMetrics().getHeight() * lines;
			return control instanceof Scrollable ? ((Scrollable) control).computeTrim(0, 0, 0, height).height : height;
		} finally {
			gc.dispose();
		}
	}

	/**
	 * The offsets that align the controls of one line on their text: each control's distance to the
	 * middle of the highest one.
	 */
	public static int[] getVerticalAlignmentOffsets(Control[] controls) {
		int highest = 0;
		for (Control control : controls) {
			highest = Math.max(highest, control.computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
		}
		int[] offsets = new int[controls.length];
		for (int i = 0; i < controls.length; i++) {
			offsets[i] = (highest - controls[i].computeSize(SWT.DEFAULT, SWT.DEFAULT).y) / 2;
		}
		return offsets;
	}

	/** The preferred width of the widest control. */
	public static int getMaximumWidth(Control[] controls) {
		int widest = 0;
		for (Control control : controls) {
			widest = Math.max(widest, control.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		}
		return widest;
	}

	/** The names of the sub keys of the key, or null when there is no such key. */
	public static String[] getRegistryNames(int hkey, String path) {
		String key = key(hkey, path);
		if (!registry().containsKey(key)) {
			return null;
		}
		List<String> subKeys = new ArrayList<>();
		for (String sub : registry().keySet()) {
			if (sub.startsWith(key + "\\") && sub.indexOf('\\', key.length() + 1) < 0) {
				subKeys.add(names.get(sub));
			}
		}
		return subKeys.toArray(new String[0]);
	}

	/** The data of the key's value, or null when there is no such key or value. */
	public static String getRegistryValue(int hkey, String path, String name) {
		Map<String, String> values = registry().get(key(hkey, path));
		return values == null ? null : values.get(name.toLowerCase(Locale.ROOT));
	}

	private static String key(int hkey, String path) {
		return (HIVES[hkey - 0x80000000] + "\\" + path).toLowerCase(Locale.ROOT);
	}

	/**
	 * Reads registry.txt: "key HIVE\path | name=data | ..." a line. Each key's parents exist too.
	 */
	private static synchronized Map<String, Map<String, String>> registry() {
		if (registry == null) {
			registry = new LinkedHashMap<>();
			for (String line : AppStore.lines("/registry.txt")) {
				if (line.startsWith("key ")) {
					String[] parts = line.substring(4).split("\\s*\\|\\s*");
					Map<String, String> values = add(parts[0]);
					for (int i = 1; i < parts.length; i++) {
						int eq = parts[i].indexOf('=');
						values.put(parts[i].substring(0, eq).toLowerCase(Locale.ROOT), parts[i].substring(eq + 1));
					}
				}
			}
		}
		return registry;
	}

	private static Map<String, String> add(String path) {
		int slash = path.lastIndexOf('\\');
		if (slash > 0) {
			add(path.substring(0, slash));
		}
		names.putIfAbsent(path.toLowerCase(Locale.ROOT), path.substring(slash + 1));
		return registry.computeIfAbsent(path.toLowerCase(Locale.ROOT), k -> new LinkedHashMap<>());
	}

}
