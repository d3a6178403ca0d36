// Stand-in for the client framework's base of view controls.
package com.hp.ifc.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

import com.hp.ifc.rep.views.IAppViewInfo;

/**
 * SWT composite base whose subclasses load, refresh, reload and clear a view info.
 */
public abstract class AppAbstractView extends Composite {

	public AppAbstractView(Composite parent, int style) {
		super(parent, style);
	}

	public AppAbstractView(Composite parent) {
		this(parent, SWT.NONE);
	}

	public abstract void clearAll();

	public abstract IAppViewInfo getViewInfo();

	public abstract void load();

	public abstract void refresh();

	public abstract void reload();

	public abstract void setViewInfo(IAppViewInfo viewInfo);
}
