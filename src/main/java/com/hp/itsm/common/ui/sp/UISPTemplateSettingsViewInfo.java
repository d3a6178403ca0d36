/*
 * Defines the table view for template settings, with two field paths sorted by the second, and a
 * viewer that lists only entities 563019801 and 743309320 that the current role may view. Opening
 * a selected row builds a UISPTemplateSettingsDialog for that entity and shows it.
 */
package com.hp.itsm.common.ui.sp;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.views.AppAbstractViewInfo;
import com.hp.ifc.rep.views.AppFieldInfo;
import com.hp.ifc.rep.views.AppOrderInfo;
import com.hp.ifc.rep.views.AppTableViewInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.cpl.AppIconsViewInfo;
import com.hp.ifc.util.marshal.AppWhere;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

public class UISPTemplateSettingsViewInfo extends AppTableViewInfo {

	/**
	 * SP Settings View Info
	 *  
	 */
	public UISPTemplateSettingsViewInfo(){
		super(new AppOID(102L),new AppOID(281481384558595L),AppUIManager.getSession().getRoleInfo());
        AppFieldInfo field1=new AppFieldInfo(new AppOID[]{new AppOID(281478647382017L)});
		AppFieldInfo field2=new AppFieldInfo(new AppOID[]{new AppOID(236781569L),new AppOID(281478465519712L)});
		AppFieldInfo fields[]={field1,field2};
		setFields(fields);
		// Sorting uses field2 alone.
		setSortKeys(new AppOrderInfo[]{new AppOrderInfo(field2,1,0)});
	}

	public int getType() {
		return 8;
	}

	public static class TypeInfo extends AppAbstractViewInfo.TypeInfo{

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
	            // Entities the session's role may not view are skipped before the ID check, so the
	            // list may hold one entry or none.
	            if(!AppUIManager.getSession().getRoleInfo().viewAllowed(entity)) continue;
	            if((entity.getID().longValue()==563019801L)||(entity.getID().longValue()==743309320L)) vEntities.add(entity.getID());
	            		
	        }
	        AppOID[] oids = vEntities.toArray(new AppOID[vEntities.size()]);
	        // The collected IDs become the viewer's filter through AppWhere; if no entity passes,
	        // the array is empty.
	        AppWhere w = new AppWhere(21L, oids);
			setWhere(w);

		}
		public void openItems(int selection) {
			
			// The selected ID is looked up as an entity; a null result opens nothing.
			AppEntityInfo ei=AppObjectModel.getEntityInfo(getSelectedID());
			if (ei != null) {				
				UISPTemplateSettingsDialog ps = new UISPTemplateSettingsDialog(getShell(),ei);
				ps.open(this, false);
				ps.show();
			}
		}
		public String getText(){
			return AppUIManager.getLabelText(281481384558595L);
		}
		/**
		 * Returns 49, the same help context ID the dialog sets on itself.
		 */
		public int getHelpContextID() {
			return 49;
		}

	}
}
