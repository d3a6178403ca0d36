// Stand-in for the client framework's time zones: the records of the time-zone entity
// (2690908176) in the stand-in store, each with its zone ID.
package com.hp.ifc.rep;

import java.util.List;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppStore;

public class AppTimeZoneInfo {

	private static final long TIME_ZONE = 2690908176L, ZONE_ID = 6000301L;

	/** The record of the zone with the given ID, or null. */
	public static AppOID getTimeZoneID(String zoneID) {
		List<AppOID> ids = AppStore.get().ids(new AppOID(TIME_ZONE), ZONE_ID, zoneID);
		return ids.isEmpty() ? null : ids.get(0);
	}
}
