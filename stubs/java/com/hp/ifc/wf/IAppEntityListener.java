// Stand-in for the client framework's listener to the changes of a record.
package com.hp.ifc.wf;

public interface IAppEntityListener {

	void entityEvent(IAppEntity entity, AppEntityEvent event);
}
