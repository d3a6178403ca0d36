// The stand-in host's tool bar of actions: each registered action of the record's type that is
// enabled for the record, run with the given parent control.
package com.hp.ifc.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import com.hp.ifc.rep.actions.AppAbstractActionInfo;
import com.hp.ifc.rep.actions.AppActions;
import com.hp.ifc.wf.IAppEntity;

class AppActionBar {

	private final ToolBar bar;
	private final Object parentControl;

	AppActionBar(Composite parent, Object parentControl) {
		bar = new ToolBar(parent, SWT.FLAT | SWT.WRAP);
		this.parentControl = parentControl;
	}

	ToolBar getControl() {
		return bar;
	}

	/** Shows the actions enabled for the record; after runs when an action has run. */
	void show(IAppEntity entity, Runnable after) {
		for (ToolItem item : bar.getItems()) {
			item.dispose();
		}
		for (AppAbstractActionInfo action : AppActions.getActions(entity == null ? null : entity.getEntityInfo())) {
			action.setParams(parentControl, entity);
			if (action.isEnabled(entity)) {
				ToolItem item = new ToolItem(bar, SWT.PUSH);
				item.setText(AppUIManager.getLabelText(action.getLabelID()));
				item.setImage(AppUIManager.getImageProvider().getImage(action.getIconName(), 16));
				item.addListener(SWT.Selection, e -> {
					action.setParams(parentControl, entity);
					action.getCommand().execute(action);
					if (!bar.isDisposed()) {
						after.run();
					}
				});
			}
		}
		bar.getParent().layout(true, true);
	}
}
