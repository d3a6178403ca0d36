// Stand-in for the client framework's image provider: every icon name gets a blank placeholder.
package com.hp.ifc.ui;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

import com.hp.ifc.rep.AppEntityInfo;

public class AppImageProvider {

	private final Map<Integer, Image> blanks = new HashMap<>();

	public Image getImage(String name) {
		return getImage(name, 16);
	}

	/** The icon of an entity type at the size. */
	public Image getImage(AppEntityInfo entityInfo, int size) {
		return getImage(entityInfo == null ? null : entityInfo.getIconName(), size);
	}

	public Image getImage(String name, int size) {
		return blanks.computeIfAbsent(size, s -> new Image(Display.getDefault(), s, s));
	}
}
