// Stand-in for the client framework's base of commands that the host runs by name.
package com.hp.ifc.ui;

import com.hp.ifc.rep.actions.IAppActionInfo;
import com.hp.ifc.rep.actions.IAppCommand;

public class AppCommand implements IAppCommand {

	/** The base runs nothing: each command does its own. */
	public void execute(IAppActionInfo info) {
	}
}
