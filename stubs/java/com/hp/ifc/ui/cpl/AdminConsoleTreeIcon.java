// Stand-in for the client framework's admin-console tree icons: a blank placeholder per label.
package com.hp.ifc.ui.cpl;

import org.eclipse.swt.graphics.Image;

import com.hp.ifc.ui.AppUIManager;

public class AdminConsoleTreeIcon {

	public static Image getIconForLabel(long labelID) {
		return AppUIManager.getImageProvider().getImage("label" + labelID, 16);
	}
}
