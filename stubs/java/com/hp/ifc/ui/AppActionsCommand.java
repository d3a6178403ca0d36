// Stand-in for the client framework's base of action commands.
package com.hp.ifc.ui;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import com.hp.ifc.rep.actions.IAppActionInfo;
import com.hp.ifc.rep.actions.IAppCommand;

public abstract class AppActionsCommand implements IAppCommand {

	/** The shell of the action's parent control, a control or a window. */
	public Shell getShell(IAppActionInfo info) {
		Object parent = info.getParamParentControl();
		if (parent instanceof Control) {
			return ((Control) parent).getShell();
		}
		if (parent instanceof org.eclipse.jface.window.Window) {
			return ((org.eclipse.jface.window.Window) parent).getShell();
		}
		return Display.getDefault().getActiveShell();
	}
}
