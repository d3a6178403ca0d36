// Stand-in for the client framework's SWT utilities.
package com.hp.ifc.ui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;

public class SWTUtils {

	/** The offsets from the top that centre each control on one row with the tallest of them. */
	public static int[] getVerticalAlignmentOffsets(Control[] controls) {
		int[] heights = new int[controls.length];
		int tallest = 0;
		for (int i = 0; i < controls.length; i++) {
			heights[i] = controls[i].computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
			tallest = Math.max(tallest, heights[i]);
		}
		int[] offsets = new int[controls.length];
		for (int i = 0; i < controls.length; i++) {
			offsets[i] = (tallest - heights[i]) / 2;
		}
		return offsets;
	}
}
