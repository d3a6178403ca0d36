// Stand-in for the client framework's image provider: every icon name gets a blank placeholder of
// its own, kept for the run.
package com.hp.ifc.ui;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

import com.hp.ifc.rep.AppEntityInfo;

public class AppImageProvider {

	private final Map<String, Image> blanks = new HashMap<>();

	/** The icon of an entity type (null too) at the size. */
	public Image getImage(AppEntityInfo entityInfo, int size) {
		return getImage(entityInfo == null ? null : entityInfo.getIconName(), size);
	}

	public Image getImage(String name) {
		return getImage(name, 16);
	}

	public Image getIcon(String name) {
		return getImage(name, 16);
	}

	public Image getImage(String name, int size) {
		return blanks.computeIfAbsent(name + "/" + size, key -> new Image(Display.getDefault(), size, size));
	}
}
