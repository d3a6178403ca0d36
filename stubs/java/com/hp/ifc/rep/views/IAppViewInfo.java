// Stand-in for the client framework's view definition interface.
package com.hp.ifc.rep.views;

import com.hp.ifc.types.AppOID;

public interface IAppViewInfo {

	AppOID getID();

	boolean getBlocked();

	void setBlocked(boolean blocked);
}
