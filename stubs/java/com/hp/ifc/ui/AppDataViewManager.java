// Stand-in for the client framework's data view manager: the views registered in this client,
// taken from the view repository (AppViews) at init.
package com.hp.ifc.ui;

import java.util.LinkedHashMap;
import java.util.Map;

import com.hp.ifc.rep.views.AppViews;
import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.types.AppOID;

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

	public void saveView(boolean persist, IAppViewInfo view) {
		if (persist) {
			AppViews.getSingleton().saveInfo(view);
		}
	}

	public void unRegisterView(IAppViewInfo view) {
		views.remove(view.getID());
	}
}
