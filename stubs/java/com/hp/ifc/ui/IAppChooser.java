// Stand-in for the client framework's chooser: a dialog in which the user picks records of an
// entity type that match a where.
package com.hp.ifc.ui;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppWhere;

public interface IAppChooser {

	void setWhere(AppWhere where);

	void setEntityInfo(AppEntityInfo entityInfo);

	void setMultiSelect(boolean multiSelect);

	/** Shows the chooser until the user closes it: 0 when records were chosen with OK. */
	int show();

	AppOID[] getSelectedItems();
}
