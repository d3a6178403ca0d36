package com.hp.itsm.configuration.cl;

import com.hp.ifc.rep.views.AppAbstractViewInfo;
import com.hp.ifc.rep.views.AppFieldInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.itsm.configuration.ui.UICITreeView;

/**
 * The CI structure view: the configuration items in a tree (UICITreeView), each with its
 * components and the items related to it, shown by name and search code.
 */
public class UICiStructureViewInfo extends AppAbstractViewInfo {

	public static class TypeInfo extends AppAbstractViewInfo.TypeInfo {

		public Class getViewerClass() {
			return UICITreeView.class;
		}
	}

	/** The view's ID, which no view record of the repository holds, and its title. */
	private static final long ID = 7000901L, VIEW = 281479002587137L;
	private static final long CI = 796000260L, NAME = 281478465519712L, SEARCH_CODE = 796000274L;

	public UICiStructureViewInfo() {
		super(new AppOID(CI), new AppOID(ID), AppUIManager.getSession().getRoleInfo());
	}

	/** A tree view. */
	public int getType() {
		return 2;
	}

	public boolean validate() {
		return true;
	}

	public AppFieldInfo[] getFields() {
		return new AppFieldInfo[] { new AppFieldInfo(new AppOID(NAME)), new AppFieldInfo(new AppOID(SEARCH_CODE)) };
	}

	/** The view's title, which its tree shows too. */
	public String toString() {
		return AppUIManager.getLabelText(VIEW);
	}
}
