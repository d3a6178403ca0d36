/*
 * Opens a new data window for a target entity type from an existing data window and seeds the new
 * entity with the original entity's attribute values. After that window is saved and closed, it
 * opens a second window for a new entity of type 923336728 inside the set control of one attribute
 * of the original entity, passing targetAttributeID and the saved entity's ID. execute stores the
 * original window and the target attribute in fields that the closing listener later reads through
 * addRelation, so each run overwrites them. addRelation picks the set attribute from the original
 * entity's type and saves the original entity when the second window is saved.
 */
package com.hp.itsm.servicedesk.ui;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppMsg;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.actions.IAppActionInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppCommand;
import com.hp.ifc.ui.AppCursor;
import com.hp.ifc.ui.AppDataForm;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataField;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.ui.IAppEntitySetControl;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class UIAbstractCreateAction extends AppCommand 
{
	/**
	 * Window the action was started from; execute sets it and addRelation reads it once the new
	 * window closes.
	 */
	private IAppDataWindow dataWindowOriginal;
	/**
	 * Attribute ID that each subclass passes in; addRelation gives it the new entity's ID in the
	 * second window.
	 */
	private long targetAttributeID;
	
	/**
	 * Does nothing unless the parent control is a data window. The closing listener is registered
	 * before the entity is opened, so linking happens only after the user closes the window.
	 */
	public void execute(
		IAppActionInfo actionInfo, long targetEntityID, long targetAttributeID) 
	{
		if (actionInfo.getParamParentControl() instanceof IAppDataWindow)
		{
			dataWindowOriginal = (IAppDataWindow)actionInfo.getParamParentControl();			
			this.targetAttributeID = targetAttributeID;
			final AppEntityInfo targetEntityInfo = AppObjectModel.getEntityInfo(new AppOID(targetEntityID));
			final IAppDataWindow dw = AppUIManager.createDataWindow((Composite)dataWindowOriginal.getDataPane(), targetEntityInfo);
			if (dw != null)
			{
				dw.addOnClosing(new Listener()
				{
					public void handleEvent(Event event)
					{
						// Only a saved window leads to linking; closing without saving leaves the
						// original entity unchanged.
						if (dw.isSaved())
						{
							addRelation(dw.getEntity());
						}
					}});
				AppAttributeSelection sel = dw.getAttributeSelection();
				AppOID defaultTemplate = AppUIManager.getSession().getRoleInfo().getDefaultTemplate(targetEntityInfo);
				// The new entity uses the role's default template for the target type and the
				// window's attribute selection.
				IAppEntity target =
					AppUIManager.getSession().getEntityHome(targetEntityID).openNew(defaultTemplate, sel);
				target.copyAttributeValues(dataWindowOriginal.getEntity());
				if (dw.openNew(target))
				{
					dw.show();
				}
				else
				{
					dw.close();
				}
			}
		}
		return;		
	}

	private void addRelation(IAppEntity targetEntity)
	{
		// If the original form is hidden when the new window closes, this shows message
		// 281478309871701 with both entity infos and skips linking.
		if (((AppDataForm)dataWindowOriginal).getVisible() == false)
		{
			Exception appMessage = AppMsg.create(
				281478309871701L,
				new Object[]{dataWindowOriginal.getEntity().getEntityInfo(), targetEntity.getEntityInfo()});
			AppMessageBox.showError(appMessage);
			return;
		}
		// The wait cursor covers the whole link step and is closed in finally, on success and on
		// error.
		Control parent = dataWindowOriginal != null ? dataWindowOriginal.getDataPane() : null;
		try
		{
			AppCursor.openWaitCursor(parent);
			if (dataWindowOriginal != null)
			{
				// Types missing from getServiceEventRelationAttribute give -1 here.
				long serviceEventRelationAttribute = getServiceEventRelationAttribute(dataWindowOriginal.getEntityInfo());
				IAppDataField df = dataWindowOriginal.getDataField(new AppOID(serviceEventRelationAttribute));
				df.focusToDelegate();
				IAppEntitySetControl esc = (IAppEntitySetControl)df.getDelegate();				
				IAppEntitySet es = dataWindowOriginal.getEntity().getValueAsSet(serviceEventRelationAttribute);
				if (es != null)
				{
					final IAppDataWindow dw = AppUIManager.createDataWindow((Composite)parent, AppObjectModel.getEntityInfo(new AppOID(923336728L)));
					// Changes in the second window are transferred only when it is saved.
					dw.setOnlyTransferChangesWhenSave(true);
					dw.openNew(esc, new AppOID(targetAttributeID), targetEntity.getID(), null, null);
					dw.show();
					dw.addOnClosing(new Listener()
						{
							public void handleEvent(Event event)
							{
								// When the second window is saved, the original entity's pending
								// edit is saved too.
								IAppEntity entity = dataWindowOriginal.getEntity();
								if (dw.isSaved())
								{																
									entity.saveEdit();
								}
							}});	
				}				
			}
		}
		catch (Throwable t)
		{
			// Any Throwable is shown to the user and not passed on to the caller.
			AppMessageBox.showError(t);
			return;
		}
		finally
		{
			AppCursor.closeWaitCursor(parent);
		}		
	}

	/**
	 * Maps the original entity's type ID to its set attribute; for example, 724041768 gives
	 * 166009, and any unlisted ID gives -1.
	 */
	private static long getServiceEventRelationAttribute(AppEntityInfo entityInfo)
	{
		long entityID = entityInfo.getID().longValue();
		if (entityID == 563019801L)
		{
			return 923336732L;
		}
		if (entityID == 717488173L)
		{
			return 929955900L;
		}
		if (entityID == 743309320L)
		{
			return 929955870L;
		}
		if (entityID == 724041768L)
		{
			return 166009L;
		}		
		return -1;
	}
}
