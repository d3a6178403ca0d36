// Stand-in for the client framework's control that shows a set of records.
package com.hp.ifc.ui;

import org.eclipse.swt.widgets.Control;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.IAppEntitySet;

public interface IAppEntitySetControl {

	Control getControl();

	/** The record of the selected row, or null. */
	AppOID getSelectedID();

	/** The stand-in's own: the set whose records the control shows. */
	IAppEntitySet getEntitySet();

	AppEntityInfo getEntityInfo();

	/** Shows the records of the set again. */
	void refresh();
}
