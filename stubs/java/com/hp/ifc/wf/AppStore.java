// Stand-in for the application server's repository: an in-memory store of entity types and
// records, loaded from stubs/data (model.txt and records.txt) at login and kept for the run. It
// hands out functional IDs, and notes the records put in it since the last save of a record with a
// state (a job for the server, such as a generation).
package com.hp.ifc.wf;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.recordset.AppRecordset;

public class AppStore {

	private static AppStore current;

	private final Map<Long, AppEntityInfo> entities = new LinkedHashMap<>();
	private final Map<Long, String> attributeTypes = new HashMap<>();
	private final Map<Long, String> attributeNames = new HashMap<>();
	/**
	 * Set attribute -> the attribute of its member records that refers back to the owner, or the
	 * path of references that leads from a member back to the owner.
	 */
	private final Map<Long, long[]> attributeBackReferences = new HashMap<>();
	/** Text attribute -> the most characters its values hold. */
	private final Map<Long, Integer> attributeMaxLengths = new HashMap<>();
	/** Reference attribute -> the entity type it refers to. */
	private final Map<Long, Long> attributeTargets = new HashMap<>();
	/** Form ID -> entity type, and form ID -> its fields: attribute and field class (null: by type). */
	private final Map<Long, Long> formEntities = new LinkedHashMap<>();
	private final Map<Long, List<String[]>> formFields = new HashMap<>();
	/** Record ID -> attribute ID -> value; the record's type is kept under attribute 0. */
	private final Map<Long, Map<Long, Object>> records = new LinkedHashMap<>();
	private final Map<Long, Object> settings = new HashMap<>();
	private final Map<String, String> services = new HashMap<>();
	private long nextId = 900000000000L;
	/** Entity type -> the next functional ID of its records. */
	private final Map<Long, Long> functionalIds = new HashMap<>();
	/** The records put in the store since the last save of a record with a state; null before one. */
	private List<AppOID> job;
	/** The account record that the session logs in as, and the server it connects to. */
	private AppOID account;
	private String server;
	/** The session that loaded this store. */
	AppSession session;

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
		for (String line : lines(resource)) {
			parse(line);
		}
	}

	/** The stand-in's own: the lines of a stubs/data resource, trimmed, without blank lines and # comments. */
	public static List<String> lines(String resource) {
		try (InputStream in = AppStore.class.getResourceAsStream(resource)) {
			if (in == null) {
				throw new AppException("Missing stand-in data " + resource);
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			List<String> lines = new ArrayList<>();
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("#")) {
					lines.add(line);
				}
			}
			return lines;
		} catch (IOException e) {
			throw new AppException(e.toString());
		}
	}

	/**
	 * entity OID Name [parent=OID] [class=java.Class] [flag ...]
	 * attr OID type Name             (types: bool string[:MAXLENGTH] memo[:MAXLENGTH] int long double
	 *                                 currency oid[=ENTITY] date time sub[=ENTITY] agg=ENTITY
	 *                                 set=ENTITY:BACKREF[/BACKREF...])
	 * record ENTITY OID | attr=value | attr=value ...
	 * setting OID type value         (a general setting)
	 * service INTERFACE IMPLEMENTATION   (a server service that AppORB hands out)
	 * form OID ENTITY | attr[=field.Class] | ...
	 * login ACCOUNT [SERVER]         (the account record the session logs in as, the server's host)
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
			String[] type = head[2].split("[=:]");
			attributeTypes.put(id, type[0]);
			if (type.length > 1 && (type[0].equals("string") || type[0].equals("memo"))) {
				attributeMaxLengths.put(id, Integer.valueOf(type[1]));
			} else if (type.length > 1) {
				attributeTargets.put(id, Long.valueOf(type[1]));
			}
			if (type.length > 2) {
				attributeBackReferences.put(id, Arrays.stream(type[2].split("/")).mapToLong(Long::parseLong).toArray());
			}
			attributeNames.put(id, String.join(" ", Arrays.copyOfRange(head, 3, head.length)));
		} else if (head[0].equals("record")) {
			Map<Long, Object> values = new LinkedHashMap<>();
			values.put(0L, Long.valueOf(head[1]));
			for (int i = 1; i < parts.length; i++) {
				int eq = parts[i].indexOf('=');
				long attr = Long.parseLong(parts[i].substring(0, eq).trim());
				values.put(attr, valueOf(attr, parts[i].substring(eq + 1)));
			}
			records.put(Long.valueOf(head[2]), values);
		} else if (head[0].equals("setting")) {
			attributeTypes.putIfAbsent(Long.valueOf(head[1]), head[2]);
			String[] words = line.split("\\s+", 4);
			settings.put(Long.valueOf(head[1]), valueOf(Long.parseLong(head[1]), words.length > 3 ? words[3] : ""));
		} else if (head[0].equals("service")) {
			services.put(head[1], head[2]);
		} else if (head[0].equals("login")) {
			account = new AppOID(head[1]);
			server = head.length > 2 ? head[2] : null;
		} else if (head[0].equals("form")) {
			List<String[]> fields = new ArrayList<>();
			for (int i = 1; i < parts.length; i++) {
				String[] field = parts[i].split("=");
				fields.add(new String[] { field[0].trim(), field.length > 1 ? field[1].trim() : null });
			}
			formEntities.put(Long.valueOf(head[1]), Long.valueOf(head[2]));
			formFields.put(Long.valueOf(head[1]), fields);
		} else {
			throw new AppException("Bad stand-in data line: " + line);
		}
	}

	/** A value of the attribute from its text as records.txt and the fields write it; empty text is null. */
	public Object valueOf(long attr, String text) {
		String type = attributeTypes.getOrDefault(attr, "string");
		if (text.isEmpty() && !type.equals("string")) {
			return null;
		}
		switch (type) {
		case "bool": return Boolean.valueOf(text);
		case "int": return Integer.valueOf(text);
		case "long": return Long.valueOf(text);
		case "double": case "currency": return Double.valueOf(text);
		case "oid": case "sub": case "agg": return new AppOID(text);
		case "date": case "time": return AppCalendar.parse(text, type.equals("time")).doubleValue();
		default: return text.replace("\\n", "\n");
		}
	}

	/** The stand-in's own: the session that loaded the store. */
	public AppSession getSession() {
		return session;
	}

	/** The general settings, kept for the run. */
	public Map<Long, Object> settings() {
		return settings;
	}

	/** The account record that the session logs in as, or null. */
	public AppOID account() {
		return account;
	}

	/** The host name of the server the session connects to, or null. */
	public String server() {
		return server;
	}

	/** The class that implements a server service interface, or null. */
	public String service(String interfaceName) {
		return services.get(interfaceName);
	}

	/** The text of a value of the attribute, as valueOf reads it; a record is shown by its text. */
	public String format(long attr, Object value) {
		String type = attributeTypes.get(attr);
		if (value instanceof Double && ("date".equals(type) || "time".equals(type))) {
			return new AppCalendar((Double) value).format(type.equals("time"));
		}
		if (value instanceof IAppEntity) {
			return textOf(((IAppEntity) value).getID());
		}
		return value == null ? "" : value.toString();
	}

	/** The text that names a record: its first text value, else its ID. */
	public String textOf(AppOID id) {
		Map<Long, Object> values = values(id);
		for (Object value : values == null ? List.of() : values.values()) {
			if (value instanceof String) {
				return (String) value;
			}
		}
		return String.valueOf(id);
	}

	/** The entity type a reference attribute refers to, or null. */
	public AppEntityInfo getAttributeTarget(long attr) {
		Long target = attributeTargets.get(attr);
		return target == null ? null : entities.get(target);
	}

	/**
	 * The members of a record's set attribute: the records of the set's type that refer back to it,
	 * less the ones removed from it and with the ones added to it since the record was saved.
	 */
	public IAppEntitySet members(IAppEntity owner, long attr) {
		AppEntity record = (AppEntity) owner;
		return new AppEntitySet(() -> AppEntitySet.merge(memberIds(owner.getID(), attr), record.removedMembers(), record.addedMembers(attr)),
				owner, getAttributeTarget(attr), attr, null);
	}

	/** The stored records of the set attribute's type that refer back to the owner. */
	private List<AppOID> memberIds(AppOID owner, long attr) {
		long[] back = attributeBackReferences.get(attr);
		List<AppOID> ids = new ArrayList<>();
		for (AppOID id : ids(getAttributeTarget(attr).getID())) {
			if (valuesAlong(id, back).contains(owner)) {
				ids.add(id);
			}
		}
		return ids;
	}

	/** The attribute by which the members of the set attribute refer to their owner (the first of a path). */
	long backReference(long attr) {
		return attributeBackReferences.get(attr)[0];
	}

	/**
	 * The values along the attribute path from the stored record: a reference leads on to the
	 * record it refers to, a set attribute to its members, and attribute 21 is a record's ID.
	 */
	public List<Object> valuesAlong(AppOID id, long[] path) {
		List<Object> values = new ArrayList<>(List.of(id));
		for (long attr : path) {
			List<Object> next = new ArrayList<>();
			for (Object value : values) {
				Map<Long, Object> record = value instanceof AppOID ? values((AppOID) value) : null;
				if (attr == 21L) {
					next.add(value);
				} else if ("set".equals(getAttributeType(attr)) && record != null) {
					next.addAll(memberIds((AppOID) value, attr));
				} else if (record != null && record.get(attr) != null) {
					next.add(record.get(attr));
				}
			}
			values = next;
		}
		return values;
	}

	/**
	 * The stand-in's own: a row a record, with a column for each of the selection's paths (named by
	 * its last attribute) holding the first value along it.
	 */
	public AppRecordset recordset(List<AppOID> ids, AppAttributeSelection selection) {
		List<long[]> paths = selection.getPaths();
		String[] names = new String[paths.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = getAttributeName(paths.get(i)[paths.get(i).length - 1]);
		}
		List<Object[]> rows = new ArrayList<>();
		for (AppOID id : ids) {
			Object[] row = new Object[names.length];
			for (int i = 0; i < row.length; i++) {
				List<Object> values = valuesAlong(id, paths.get(i));
				row[i] = values.isEmpty() ? null : values.get(0);
			}
			rows.add(row);
		}
		return new AppRecordset(names, rows);
	}

	/** The next functional ID of the type: one past the highest that its records hold or were given. */
	public long nextFunctionalID(AppEntityInfo type) {
		AppOID attr = type.getFunctionalIdAttributeID();
		long next = functionalIds.computeIfAbsent(type.getID().longValue(), t -> {
			long highest = 0;
			for (AppOID id : ids(type.getID())) {
				Object value = attr == null ? null : values(id).get(attr.longValue());
				highest = value instanceof Number ? Math.max(highest, ((Number) value).longValue()) : highest;
			}
			return highest + 1;
		});
		functionalIds.put(type.getID().longValue(), next + 1);
		return next;
	}

	/** The stand-in's own: the records put in the store since the last save of a record with a state. */
	public List<AppOID> lastJob() {
		return job == null ? List.of() : job;
	}

	/** A save of a record with a state starts a new job. */
	void startJob() {
		job = new ArrayList<>();
	}

	/** The attributes that the records of the type and its sub types hold, in data order. */
	public List<Long> attributesOf(AppOID type) {
		LinkedHashSet<Long> attributes = new LinkedHashSet<>();
		for (AppOID id : ids(type)) {
			attributes.addAll(values(id).keySet());
		}
		attributes.remove(0L);
		return new ArrayList<>(attributes);
	}

	/** The set attributes of the type's records: those whose members refer back to a record of the type. */
	public List<Long> setAttributesOf(AppEntityInfo type) {
		List<Long> attributes = new ArrayList<>();
		for (Map.Entry<Long, long[]> e : attributeBackReferences.entrySet()) {
			AppEntityInfo owner = getAttributeTarget(e.getValue()[e.getValue().length - 1]);
			if (owner != null && type.isA(owner.getID())) {
				attributes.add(e.getKey());
			}
		}
		return attributes;
	}

	/** The first form defined for the type or its nearest super type, or null. */
	public AppOID formOf(AppEntityInfo type) {
		for (AppEntityInfo t = type; t != null; t = t.getSuperEntity()) {
			for (Map.Entry<Long, Long> e : formEntities.entrySet()) {
				if (e.getValue().equals(t.getID().longValue())) {
					return new AppOID(e.getKey());
				}
			}
		}
		return null;
	}

	public AppEntityInfo formEntity(AppOID form) {
		return form == null ? null : entities.get(formEntities.get(form.longValue()));
	}

	/** The form's fields as {attribute, field class or null}. */
	public List<String[]> formFields(AppOID form) {
		return formFields.getOrDefault(form.longValue(), List.of());
	}

	public AppEntityInfo getEntityInfo(long id) {
		return entities.get(id);
	}

	public AppEntityInfo[] getAllEntities() {
		return entities.values().toArray(new AppEntityInfo[0]);
	}

	/** Every attribute that model.txt defines. */
	public List<Long> getAttributes() {
		return new ArrayList<>(attributeTypes.keySet());
	}

	public String getAttributeType(long attr) {
		return attributeTypes.get(attr);
	}

	/** The most characters the text attribute's values hold; Integer.MAX_VALUE without a limit. */
	public int getMaxLength(long attr) {
		return attributeMaxLengths.getOrDefault(attr, Integer.MAX_VALUE);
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

	/** The stand-in's own: IDs of the records of the type and its sub types whose attribute holds the value. */
	public List<AppOID> ids(AppOID type, long attribute, Object value) {
		List<AppOID> ids = ids(type);
		ids.removeIf(id -> !value.equals(values(id).get(attribute)));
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
		AppEntity entity = instantiate(info);
		entity.bind(this, info, id);
		return entity;
	}

	/** A new record of the type with a new ID, which saveEdit puts in the store. */
	public AppEntity create(AppEntityInfo info) {
		AppEntity entity = instantiate(info);
		entity.bindNew(this, info, new AppOID(nextId++));
		return entity;
	}

	private static AppEntity instantiate(AppEntityInfo info) {
		String cls = info.getEntityClassName();
		return cls == null ? new AppEntity() : (AppEntity) newInstance(cls);
	}

	/** The stand-in's own: creates the named class through its no-arg constructor. */
	public static Object newInstance(String className) {
		try {
			return Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new AppException("Cannot create " + className + ": " + e);
		}
	}

	/** Puts a new record's values in the store under its ID. */
	void put(AppOID id, AppEntityInfo type, Map<Long, Object> values) {
		values.put(0L, type.getID().longValue());
		records.put(id.longValue(), values);
		if (job != null) {
			job.add(id);
		}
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
