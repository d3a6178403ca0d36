// Stand-in for the client framework's data entity of a data window: the record the window shows
// and the binder of its fields.
package com.hp.ifc.ui;

import com.hp.ifc.wf.IAppEntity;

public class AppDataEntity {

	private final AppDataBinder binder;
	private IAppEntitySetControl entitySetControl;

	AppDataEntity(AppDataBinder binder) {
		this.binder = binder;
	}

	public IAppEntity getEntity() {
		return binder.getEntity();
	}

	public AppDataBinder getDataBinder() {
		return binder;
	}

	/** The control whose set the window's record was opened in, or null. */
	public IAppEntitySetControl getEntitySetControl() {
		return entitySetControl;
	}

	void setEntitySetControl(IAppEntitySetControl entitySetControl) {
		this.entitySetControl = entitySetControl;
	}
}
