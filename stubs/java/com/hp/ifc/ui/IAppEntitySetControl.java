// Stand-in for the client framework's control that shows a set of records.
package com.hp.ifc.ui;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.IAppEntitySet;

public interface IAppEntitySetControl {

	Control getControl();

	/** The record of the selected row, or null. */
	AppOID getSelectedID();

	/**
	 * The data window that the control opens its records in, on the shell (null: the control's);
	 * the stand-in makes a new one each time, as it does with create.
	 */
	IAppDataWindow getDataWindow(Shell shell, boolean create);

	/** The stand-in's own: the set whose records the control shows. */
	IAppEntitySet getEntitySet();

	AppEntityInfo getEntityInfo();

	/** Shows the records of the set again. */
	void refresh();
}
