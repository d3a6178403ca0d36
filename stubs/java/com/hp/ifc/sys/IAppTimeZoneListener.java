// Stand-in for the client framework's listener to a change of the user's time zone.
package com.hp.ifc.sys;

public interface IAppTimeZoneListener {

	void timeZoneChanged();
}
