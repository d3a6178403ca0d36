/*
 * Defines the table view behind the view settings dialog, with the same two fields and sort as the
 * template settings view, and a viewer that lists those of five entity IDs that the current role
 * may view. Opening a row shows a UISPViewSettingsDialog for the selected entity and reports any
 * Throwable in an error box.
 */
package com.hp.itsm.common.ui.sp;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.views.AppAbstractViewInfo;
import com.hp.ifc.rep.views.AppFieldInfo;
import com.hp.ifc.rep.views.AppOrderInfo;
import com.hp.ifc.rep.views.AppTableViewInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.cpl.AppIconsViewInfo;
import com.hp.ifc.util.marshal.AppWhere;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

public class UISPViewSettingsViewInfo extends AppTableViewInfo {

	/**
	 * SP Settings View Info
	 *
	 */
	public UISPViewSettingsViewInfo(){
		super(new AppOID(102L),new AppOID(281481384558596L),AppUIManager.getSession().getRoleInfo());
		AppFieldInfo field1=new AppFieldInfo(new AppOID[]{new AppOID(281478647382017L)});
		AppFieldInfo field2=new AppFieldInfo(new AppOID[]{new AppOID(236781569L),new AppOID(281478465519712L)});
		AppFieldInfo fields[]={field1,field2};
		setFields(fields);
		setSortKeys(new AppOrderInfo[]{new AppOrderInfo(field2,1,0)});
	}

	public int getType() {
		return 8;
	}

	public static class TypeInfo extends AppAbstractViewInfo.TypeInfo {

		public Class getViewerClass(){
			return ItemTableView.class;
		}

	}

	protected static class ItemTableView extends AppIconsViewInfo.ItemTableView {
		public ItemTableView(Composite parent) {

			super(parent);
			AppEntityInfo[] allEntities = AppObjectModel.getAllEntities();
			List<AppOID> vEntities = new ArrayList<AppOID>();

			for (int i=0; i<allEntities.length; i++) {
				AppEntityInfo entity = allEntities[i];
				// Entities the role may not view are dropped first, so the filter can hold from
				// zero to five IDs.
				if(!AppUIManager.getSession().getRoleInfo().viewAllowed(entity)) continue;
				// These five IDs repeat the ones in getEntityListForSPViews(); the list is written
				// out twice, so a change to one must be made to the other.
				if ((entity.getID().longValue()==563019801L)||
					(entity.getID().longValue()==717488173L)||
					(entity.getID().longValue()==743309320L)||
					(entity.getID().longValue()==724041768L)||
					(entity.getID().longValue()==556859410L)){
					vEntities.add(entity.getID());
				}
			}

			AppWhere w = new AppWhere(21L, vEntities.toArray(new AppOID[vEntities.size()]));
			setWhere(w);
		}

		@Override
		public void openItems(int selection) {
			// Anything thrown while the dialog is built, opened or shown is caught and shown in an
			// error box rather than passed up to the viewer.
			try{
			AppEntityInfo ei = AppObjectModel.getEntityInfo(getSelectedID());
			if (ei != null) {
				UISPViewSettingsDialog ps = new UISPViewSettingsDialog(getShell(),ei);
				ps.open(this, false);
				ps.show();
			}
			}catch(Throwable t){AppMessageBox.showError(t);}
		}

		@Override
		public String getText(){
			return AppUIManager.getLabelText(281481384558596L);
		}

		public int getHelpContextID() {
			return 50;
		}

	}

	/**
	 * Builds a new array on each call, so a caller that changes it does not affect other callers.
	 */
	static public long[] getEntityListForSPViews()
	{
		return new long[]{563019801L, 717488173l, 743309320l, 724041768l, 556859410l};
	}
}
