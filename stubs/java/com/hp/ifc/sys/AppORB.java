// Stand-in for the client framework's link to the application server: hands out the stand-in
// server's implementation of a service interface, as stubs/data/services.txt names it.
package com.hp.ifc.sys;

import java.util.HashMap;
import java.util.Map;

import com.hp.ifc.rep.AppException;
import com.hp.ifc.wf.AppStore;

public class AppORB {

	/** The services of the current login's server. */
	private static final Map<String, Object> services = new HashMap<>();
	private static AppStore server;

	public static Object proxyOf(Class service) {
		String implementation = AppStore.get().service(service.getName());
		if (implementation == null) {
			throw new AppException("No server service " + service.getName());
		}
		if (server != AppStore.get()) {
			services.clear();
			server = AppStore.get();
		}
		return services.computeIfAbsent(implementation, AppStore::newInstance);
	}
}
