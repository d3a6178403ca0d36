// Stand-in for the client framework's general settings: typed values by setting ID, read from
// stubs/data/settings.txt at login and kept in the stand-in store for the run.
package com.hp.ifc.rep;

import java.util.Map;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppStore;

public class AppGeneralSettings {

	private static Map<Long, Object> settings() {
		return AppStore.get().settings();
	}

	/** The settings live in the store, so there is nothing to load. */
	public static void initialize(boolean reload) {
	}

	public static void saveStringSetting(AppSession session, long id, String value) {
		settings().put(id, value);
	}

	public static void saveIntSetting(AppSession session, long id, int value) {
		settings().put(id, value);
	}

	public static void saveBooleanSetting(AppSession session, long id, boolean value) {
		settings().put(id, value);
	}

	public static void saveAppOIDSetting(AppSession session, long id, AppOID value) {
		settings().put(id, value);
	}

	public static String getValueAsString(long id) {
		Object value = settings().get(id);
		return value == null ? null : value.toString();
	}

	public static int getValueAsInt(long id) {
		Object value = settings().get(id);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public static boolean getValueAsBoolean(long id) {
		return Boolean.TRUE.equals(settings().get(id));
	}

	public static AppOID getValueAsOID(long id) {
		return (AppOID) settings().get(id);
	}

	public static double getValueAsDouble(long id) {
		Object value = settings().get(id);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}
}
