// Stand-in for the client framework's property page: one tab of a property sheet.
package com.hp.ifc.ui;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Composite;

public interface IAppPropertyPage {

	/** A page whose controls the sheet may watch for changes. */
	interface ITrackable {

		Control[] getTrackableControls();
	}

	/** Builds the page's controls in the parent, which has a RowLayout. */
	void createPage(Composite parent);

	/** Loads the page's values; called after createPage. */
	void init();

	/** Saves the page's values; false stops the apply. */
	boolean apply();

	String getText();
}
