// Stand-in for the client framework's data window interface: a window that shows one record.
package com.hp.ifc.ui;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

import com.hp.ifc.rep.AppEntityInfo;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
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

	/** Opens the record of the set that the control shows. */
	boolean open(IAppEntitySetControl control, boolean readonly, AppOID id);

	/** Opens a new record of the window's type for editing. */
	boolean openNew();

	/** Opens the given new record for editing. */
	boolean openNew(IAppEntity entity);

	/** Opens a new record of the control's set for editing, preset from the template (none: null). */
	boolean openNew(IAppEntitySetControl control, AppOID template);

	/**
	 * Opens a new record for editing, in the control's set (null: of its own), with the attribute
	 * preset to the value and then from the template (none: null); the stand-in uses no selection.
	 */
	boolean openNew(IAppEntitySetControl control, AppOID attribute, AppOID value, AppOID template,
			AppAttributeSelection selection);
	/** Opens a new record for editing in the control's set (that of a record's set attribute), else of its own. */
	boolean openNew(IAppEntitySetControl control);

	/** Shows the window and returns: the window stays open until it is closed. */
	void show();

	boolean close();

	/** True once the window has saved its record. */
	boolean isSaved();

	/** The listener is told when the window closes, with the window as the event's data. */
	void addOnClosing(Listener listener);

	void removeOnClosing(Listener listener);

	/** Whether the window may close now. */
	boolean getAllowClosing();

	AppAttributeSelection getAttributeSelection();

	/** The field of the attribute, or null. */
	IAppDataField getDataField(AppOID attribute);

	void addOnFormEvent(Listener listener);

	void removeOnFormEvent(Listener listener);
}
