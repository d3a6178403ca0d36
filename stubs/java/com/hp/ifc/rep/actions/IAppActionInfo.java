// Stand-in for the client framework's action: what the host offers on a record, and the command
// it runs with the parent control and the record it was started from.
package com.hp.ifc.rep.actions;

import com.hp.ifc.wf.IAppEntity;

public interface IAppActionInfo {

	Object getParamParentControl();

	IAppEntity getParamEntity();

	boolean isEnabled(IAppEntity entity);

	boolean isEnabled();

	IAppCommand getCommand();

	String getCommandID();

	String getIconName();
}
