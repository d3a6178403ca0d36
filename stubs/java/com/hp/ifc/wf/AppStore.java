// Stand-in for the application server's repository: an in-memory store of entity types and
// records, loaded from stubs/data (model.txt and records.txt) at login and kept for the run.
package com.hp.ifc.wf;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.types.AppOID;

public class AppStore {

	private static AppStore current;

	private final Map<Long, AppEntityInfo> entities = new LinkedHashMap<>();
	private final Map<Long, String> attributeTypes = new HashMap<>();
	private final Map<Long, String> attributeNames = new HashMap<>();
	/** Record ID -> attribute ID -> value; the record's type is kept under attribute 0. */
	private final Map<Long, Map<Long, Object>> records = new LinkedHashMap<>();
	private final Map<Long, Object> settings = new HashMap<>();
	private final Map<String, String> services = new HashMap<>();
	private long nextId = 900000000000L;

	public static AppStore get() {
		if (current == null) {
			load();
		}
		return current;
	}

	public static AppStore load() {
		current = new AppStore();
		current.read("/model.txt");
		current.read("/records.txt");
		current.read("/settings.txt");
		current.read("/services.txt");
		return current;
	}

	private void read(String resource) {
		try (InputStream in = AppStore.class.getResourceAsStream(resource)) {
			if (in == null) {
				throw new AppException("Missing stand-in data " + resource);
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("#")) {
					parse(line);
				}
			}
		} catch (IOException e) {
			throw new AppException(e.toString());
		}
	}

	/**
	 * entity OID Name [parent=OID] [class=java.Class] [flag ...]
	 * attr OID type Name             (types: bool string int long double oid date sub)
	 * record ENTITY OID | attr=value | attr=value ...
	 * setting OID type value         (a general setting)
	 * service INTERFACE IMPLEMENTATION   (a server service that AppORB hands out)
	 */
	private void parse(String line) {
		String[] parts = line.split("\\s*\\|\\s*");
		String[] head = parts[0].split("\\s+");
		if (head[0].equals("entity")) {
			AppOID parent = null;
			String cls = null;
			HashSet<String> flags = new HashSet<>();
			for (int i = 3; i < head.length; i++) {
				if (head[i].startsWith("parent=")) {
					parent = new AppOID(head[i].substring(7));
				} else if (head[i].startsWith("class=")) {
					cls = head[i].substring(6);
				} else {
					flags.add(head[i]);
				}
			}
			long id = Long.parseLong(head[1]);
			entities.put(id, new AppEntityInfo(new AppOID(id), head[2], parent, cls, flags));
		} else if (head[0].equals("attr")) {
			long id = Long.parseLong(head[1]);
			attributeTypes.put(id, head[2]);
			attributeNames.put(id, String.join(" ", Arrays.copyOfRange(head, 3, head.length)));
		} else if (head[0].equals("record")) {
			Map<Long, Object> values = new LinkedHashMap<>();
			values.put(0L, Long.valueOf(head[1]));
			for (int i = 1; i < parts.length; i++) {
				int eq = parts[i].indexOf('=');
				long attr = Long.parseLong(parts[i].substring(0, eq).trim());
				values.put(attr, parseValue(attr, parts[i].substring(eq + 1)));
			}
			records.put(Long.valueOf(head[2]), values);
		} else if (head[0].equals("setting")) {
			attributeTypes.putIfAbsent(Long.valueOf(head[1]), head[2]);
			String value = line.split("\\s+", 4).length > 3 ? line.split("\\s+", 4)[3] : "";
			settings.put(Long.valueOf(head[1]), parseValue(Long.parseLong(head[1]), value));
		} else if (head[0].equals("service")) {
			services.put(head[1], head[2]);
		} else {
			throw new AppException("Bad stand-in data line: " + line);
		}
	}

	private Object parseValue(long attr, String text) {
		String type = attributeTypes.getOrDefault(attr, "string");
		if (text.isEmpty() && !type.equals("string")) {
			return null;
		}
		switch (type) {
		case "bool": return Boolean.valueOf(text);
		case "int": return Integer.valueOf(text);
		case "long": return Long.valueOf(text);
		case "double": return Double.valueOf(text);
		case "oid": case "sub": return new AppOID(text);
		case "date":
			try {
				return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text);
			} catch (ParseException e) {
				throw new AppException("Bad date " + text);
			}
		default: return text.replace("\\n", "\n");
		}
	}

	/** The general settings, kept for the run. */
	public Map<Long, Object> settings() {
		return settings;
	}

	/** The class that implements a server service interface, or null. */
	public String service(String interfaceName) {
		return services.get(interfaceName);
	}

	public AppEntityInfo getEntityInfo(long id) {
		return entities.get(id);
	}

	public AppEntityInfo[] getAllEntities() {
		return entities.values().toArray(new AppEntityInfo[0]);
	}

	public String getAttributeType(long attr) {
		return attributeTypes.get(attr);
	}

	public String getAttributeName(long attr) {
		return attributeNames.getOrDefault(attr, String.valueOf(attr));
	}

	/** IDs of the records of the given type and its sub types, in data order. */
	public List<AppOID> ids(AppOID type) {
		List<AppOID> ids = new ArrayList<>();
		for (Map.Entry<Long, Map<Long, Object>> e : records.entrySet()) {
			AppEntityInfo info = entities.get(e.getValue().get(0L));
			if (info != null && info.isA(type)) {
				ids.add(new AppOID(e.getKey()));
			}
		}
		return ids;
	}

	/** IDs of the records that hold a reference to the given one. */
	public List<AppOID> referencing(AppOID id) {
		List<AppOID> ids = new ArrayList<>();
		for (Map.Entry<Long, Map<Long, Object>> e : records.entrySet()) {
			if (e.getValue().containsValue(id)) {
				ids.add(new AppOID(e.getKey()));
			}
		}
		return ids;
	}

	/** The live values of a record, or null when there is none. */
	public Map<Long, Object> values(AppOID id) {
		return id == null ? null : records.get(id.longValue());
	}

	public AppEntityInfo typeOf(AppOID id) {
		Map<Long, Object> values = values(id);
		return values == null ? null : entities.get(values.get(0L));
	}

	/** Creates the record's object as the Java class that the data names for its type. */
	public AppEntity open(AppOID id) {
		AppEntityInfo info = typeOf(id);
		if (info == null) {
			return null;
		}
		AppEntity entity;
		String cls = info.getEntityClassName();
		try {
			entity = cls == null ? new AppEntity() : (AppEntity) Class.forName(cls).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new AppException("Cannot create " + cls + ": " + e);
		}
		entity.bind(this, info, id);
		return entity;
	}

	public AppOID insert(AppEntityInfo type, Map<Long, Object> values) {
		long id = nextId++;
		values.put(0L, type.getID().longValue());
		records.put(id, values);
		return new AppOID(id);
	}

	public void remove(AppOID id) {
		records.remove(id.longValue());
	}
}
