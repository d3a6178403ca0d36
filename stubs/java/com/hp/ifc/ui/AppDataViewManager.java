// Stand-in for the client framework's data view manager: the views registered in this client,
// taken from the view repository (AppViews) at init.
package com.hp.ifc.ui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.views.AppViews;
import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.cpl.AppSortedTableViewInfo;

public class AppDataViewManager {

	private final Map<AppOID, IAppViewInfo> views = new LinkedHashMap<>();

	AppDataViewManager() {
		init();
	}

	public void init() {
		views.clear();
		for (IAppViewInfo view : AppViews.getSingleton().getInfos()) {
			views.put(view.getID(), view);
		}
	}

	public IAppViewInfo getView(AppOID id) {
		return views.get(id);
	}

	public IAppViewInfo[] getViews(AppEntityInfo entity) {
		List<IAppViewInfo> list = new ArrayList<>();
		for (IAppViewInfo view : views.values()) {
			if (entity.equals(view.getEntityInfo())) {
				list.add(view);
			}
		}
		return list.toArray(new IAppViewInfo[0]);
	}

	/** No view is made active in this client. */
	public IAppViewInfo getActiveView(AppEntityInfo entity) {
		return null;
	}

	/** The entity's first view, else a sorted table of all its records. */
	public IAppViewInfo getDefaultView(AppEntityInfo entity) {
		IAppViewInfo[] list = getViews(entity);
		return list.length > 0 ? list[0] : new AppSortedTableViewInfo(entity);
	}

	public void saveView(boolean persist, IAppViewInfo view) {
		if (persist) {
			AppViews.getSingleton().saveInfo(view);
		}
	}

	public void unRegisterView(IAppViewInfo view) {
		views.remove(view.getID());
	}
}
