// Stand-in for the client framework's view settings.
package com.hp.ifc.ui;

public class ViewUtils {

	/** Views show their records' icons: the stand-in has no setting to turn them off. */
	public static boolean getShowPicturesInViews() {
		return true;
	}
}
