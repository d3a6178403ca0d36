/*
 * Creates a new entity of type 556859410 directly inside a set attribute of the entity shown in
 * the originating data window, then opens it in a new window. getRelatedEntity picks the set
 * attribute from the original entity's type. If that set is null, the window is closed without
 * creating anything. No closing listener is added here, because the new entity joins the set when
 * it is created.
 */
package com.hp.itsm.servicedesk.ui;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.actions.IAppActionInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;

import org.eclipse.swt.widgets.Composite;

public class UICreateWorkorderAction extends UIAbstractCreateAction 
{
	/**
	 * Separate field from the private one of the same name in the base class; only this class's
	 * execute sets it.
	 */
	private IAppDataWindow dataWindowOriginal;
	public void execute(IAppActionInfo actionInfo) 
	{
		execute(actionInfo, 556859410L);
		return;		
	}

	// adds the new workorder to the workorder relation of the entity shown in the original data window
	public void execute(IAppActionInfo actionInfo, long targetEntityID)
	{
		// Does nothing unless the parent control is a data window.
		if (actionInfo.getParamParentControl() instanceof IAppDataWindow)
		{
			dataWindowOriginal = (IAppDataWindow)actionInfo.getParamParentControl();			
			final AppEntityInfo targetEntityInfo = AppObjectModel.getEntityInfo(new AppOID(targetEntityID));
			IAppDataWindow dw = AppUIManager.createDataWindow((Composite)dataWindowOriginal.getDataPane(), targetEntityInfo);
			if (dw != null)
			{
				AppAttributeSelection sel = dw.getAttributeSelection();
				AppOID defaultTemplate = AppUIManager.getSession().getRoleInfo().getDefaultTemplate(targetEntityInfo);
				IAppEntity orginalEntity = dataWindowOriginal.getEntity();
				AppEntityInfo orginalEntityInfo = dataWindowOriginal.getEntityInfo();
				IAppEntitySet workordersSet = orginalEntity.getValueAsSet(
					getRelatedEntity(orginalEntityInfo));
				if (workordersSet != null)
				{
					// addNew creates the entity inside the set, using the role's default template
					// and the window's attribute selection.
					IAppEntity target = workordersSet.addNew(defaultTemplate, sel);					
					target.copyAttributeValues(dataWindowOriginal.getEntity());
					// Changes are transferred only on save; if open returns false, the window is
					// closed.
					dw.setOnlyTransferChangesWhenSave(true);
					if (dw.open(target, false))
					{
						dw.show();
					}
					else
					{
						dw.close();
					}
				}
				else
				{
					dw.close();
				}
			}			
		}
		return;
	}
	
	/**
	 * Maps the original entity's type ID to its set attribute; for example, 743309320 gives
	 * 743309343, and any unlisted ID gives -1.
	 */
	private static long getRelatedEntity(AppEntityInfo entityInfo)
	{
		long entityID = entityInfo.getID().longValue();
		if (entityID == 563019801L) // service call
		{
			return 695926812L; // relation from service call to workorders
		}
		if (entityID == 717488173L) // problem
		{
			return 717488179L; // relation from problem to workorders
		}
		if (entityID == 743309320L) // incident
		{
			return 743309343L; // relation from incident to workorders
		}
		if (entityID == 724041768L) // change
		{
			return 724041786L; // relation from change to workorders
		}		
		return -1;
	}
}
