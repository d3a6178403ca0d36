// Stand-in for the application server's configuration item service: the report of the last
// generation run is an XML list of the configuration items that the session's last job (the
// save of a record with a generation state) put in the stand-in store.
package com.hp.ifc.srv;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppStore;
import com.hp.itsm.srv.ps.ISrvConfigurationItem;

public class SrvConfigurationItem implements ISrvConfigurationItem {

	private static final long CI = 796000260L, SEARCH_CODE = 796000274L, NAME = 281478465519712L;

	/** Null for another session than the store's, or when its last job made no configuration item. */
	public byte[] getGenerateCIReport(Integer sessionID) {
		AppStore store = AppStore.get();
		if (sessionID == null || store.getSession() == null || store.getSession().getID() != sessionID) {
			return null;
		}
		StringBuilder xml = new StringBuilder();
		for (AppOID id : store.lastJob()) {
			Map<Long, Object> values = store.values(id);
			if (values != null && store.typeOf(id).isA(new AppOID(CI))) {
				xml.append("  <item id=\"").append(id).append("\" searchcode=\"").append(escape(values.get(SEARCH_CODE)))
						.append("\" name=\"").append(escape(values.get(NAME))).append("\"/>\n");
			}
		}
		return xml.length() == 0 ? null
				: ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<report>\n" + xml + "</report>\n").getBytes(StandardCharsets.UTF_8);
	}

	private static String escape(Object value) {
		return value == null ? "" : value.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
