/*
 * Dialog for an entity of type 923336728 that opens with the session role's default form for that
 * type. After a successful open it checks whether the relation's sub-OID 78191 matches the entity
 * owning the surrounding set. If it does not match, it moves every field bound to attribute
 * 923336769 over to attribute 78187. Pressing OK first validates the record as a
 * WFServiceEventRelation and closes the dialog only when validation throws nothing.
 */
package com.hp.itsm.common.ui;

import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppDataDialog;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataField;
import com.hp.ifc.ui.IAppEntitySetControl;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;
import com.hp.itsm.servicedesk.cl.WFServiceEventRelation;

import org.eclipse.swt.widgets.Shell;

public class UIServiceEventRelationForm extends AppDataDialog 
{	
	public static final String REVISION = "$Revision: 1 $";
	
	public UIServiceEventRelationForm(Shell shell)
	{
		// The form layout is not fixed here: it is the default form that the current session's
		// role defines for entity type 923336728.
		super(shell, AppUIManager.getSession().getRoleInfo().getDefaultForm(AppObjectModel.getEntityInfo(new AppOID(923336728L))));

		setResizable();

	}

	public boolean open(IAppEntitySetControl entitySetControl, boolean readonly, AppOID oid, boolean ignoreAuthorizations)
	{
		boolean opened = super.open(entitySetControl, readonly, oid, ignoreAuthorizations);
		
		if (opened)
		{
			// If the relation does not start from the entity owning the set, the fields bound to
			// attribute 923336769 are rebound to attribute 78187, keeping the original label.
			IAppEntity entity = getDataEntity().getEntity();
			Object parent = entity.getParent();
			
			IAppEntitySet scope = null;
			IAppEntity scopeEntity = null;
			
			AppOID scopeOID = null;
			
			// scopeOID stays null when the entity's parent is not an entity set, or when that set
			// has no owning entity.
			if (parent instanceof IAppEntitySet)
			{
				scope = (IAppEntitySet)parent;
				scopeEntity = scope.getParent();
				
				if (scopeEntity != null)
					scopeOID = scopeEntity.getEntity();
			}
			
			AppOID relationOID = entity.getSubOID(78191L);
			
			if (!AppOID.equals(relationOID, scopeOID))
			{
				String labelText = AppObjectModel.getAttributeInfo(923336769L).getText();
				
				// Keep the current value so it can be shown in the rebound fields.
				Object oldValue = entity.getValue(78187L);
				
				// Get the fields bound to attribute 923336769
				IAppDataField[] fields = getDataFields(new AppOID(923336769L));
				for (IAppDataField field : fields)
				{
					// The old binding is removed before the field is rebound, so the binder no
					// longer links this field to attribute 923336769.
					getDataEntity().getDataBinder().removeBinding(new AppOID(923336769L), field);
					
					field.setAttributeInfo(AppObjectModel.getAttributeInfo(78187L));
					
					// Rebind the field
					getDataEntity().getDataBinder().addBinding(new AppOID(78187L), field);
					// The label is set after setAttributeInfo.
					field.setLabelText(labelText);
					
					// The field shows the value that was read from attribute 78187 before any
					// rebinding.
					field.setValue(oldValue);
				}
			}
		}
		return opened;
	}

	protected void okPressed()
	{
		try
		{
				// The cast requires getEntity to return a WFServiceEventRelation, or a
				// ClassCastException escapes, since only AppException is caught.
				WFServiceEventRelation entity = (WFServiceEventRelation)getEntity();
				entity.validateRecord();
	
				super.okPressed();
		}
		catch (AppException ee)
		{
			// On a validation error super.okPressed is never reached, so the dialog stays open
			// with the user's input intact.
			AppMessageBox.showError(ee);
			return;
		}
	}

	protected void cancelPressed()
	{
		super.cancelPressed();
	}
}
