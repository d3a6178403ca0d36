// Stand-in for the client framework's data window interface: a window that shows one record.
package com.hp.ifc.ui;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

import com.hp.ifc.rep.AppEntityInfo;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.IAppEntity;

public interface IAppDataWindow extends IAppExtendable {

	IAppEntity getEntity();

	AppEntityInfo getEntityInfo();

	/** The control that holds the window's fields. */
	Control getDataPane();

	void setTitle(String title);

	void setTitleImage(Image image);

	void setTitleBarVisible(boolean visible);

	/** With true, saving only hands the changes to the record, whose owner saves it. */
	void setOnlyTransferChangesWhenSave(boolean onlyTransfer);

	boolean open(IAppEntity entity, boolean readonly);

	boolean open(AppOID id, boolean readonly);

	/** Shows the window until it is closed. */
	void show();

	void addOnFormEvent(Listener listener);

	void removeOnFormEvent(Listener listener);
}
