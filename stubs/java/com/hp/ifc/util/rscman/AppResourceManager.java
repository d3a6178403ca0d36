// Stand-in for the client framework's user resources: named properties of the logged-in user,
// kept for the run.
package com.hp.ifc.util.rscman;

import java.util.HashMap;
import java.util.Map;

public class AppResourceManager {

	private final Map<String, Object> properties = new HashMap<>();

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}
}
