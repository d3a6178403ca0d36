// Stand-in for the client framework's data entity of a data window: the record the window shows
// and the binder of its fields.
package com.hp.ifc.ui;

import com.hp.ifc.wf.IAppEntity;

public class AppDataEntity {

	private final AppDataBinder binder;

	AppDataEntity(AppDataBinder binder) {
		this.binder = binder;
	}

	public IAppEntity getEntity() {
		return binder.getEntity();
	}

	public AppDataBinder getDataBinder() {
		return binder;
	}
}
