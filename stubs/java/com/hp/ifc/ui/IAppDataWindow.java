// Stand-in for the client framework's data window interface: a window that shows one record.
package com.hp.ifc.ui;

import org.eclipse.swt.widgets.Listener;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.IAppEntity;

public interface IAppDataWindow {

	IAppEntity getEntity();

	/** With true, saving only hands the changes to the record, whose owner saves it. */
	void setOnlyTransferChangesWhenSave(boolean onlyTransfer);

	boolean open(IAppEntity entity, boolean readonly);

	boolean open(AppOID id, boolean readonly);

	/** Shows the window until it is closed. */
	void show();

	void addOnFormEvent(Listener listener);

	void removeOnFormEvent(Listener listener);
}
