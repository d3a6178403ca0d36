// Stand-in for the client framework's time zone of the user. The stand-in shows every date in UTC,
// the zone the records hold, and the zone never changes.
package com.hp.ifc.sys;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

import com.hp.ifc.types.AppCalendar;

public class AppTimeZone {

	/** The days from the calendar's day 0 to 1970-01-01. */
	private static final double DAYS_TO_1970 = 25569;

	/** The user's time zone: UTC, as the stand-in shows every date. */
	public static String getCurrentID() {
		return "UTC";
	}

	/** The stand-in's zone never changes, so it keeps no listeners to remove. */
	public static void removeListener(IAppTimeZoneListener listener) {
	}

	/** The user's zone is UTC, the zone the records hold. */
	public static AppCalendar toLocalTime(AppCalendar utc) {
		return utc;
	}

	/** Now, to the millisecond. */
	public static AppCalendar getCurrentUTC() {
		return new AppCalendar(System.currentTimeMillis() / 86400000.0 + DAYS_TO_1970);
	}

	/** Now, to the minute. */
	public static AppCalendar getCurrentLocal() {
		return AppCalendar.of(LocalDateTime.now(ZoneOffset.UTC));
	}
}
