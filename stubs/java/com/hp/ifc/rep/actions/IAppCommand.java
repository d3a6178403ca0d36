// Stand-in for the client framework's command: what an action runs.
package com.hp.ifc.rep.actions;

public interface IAppCommand {

	void execute(IAppActionInfo info);
}
