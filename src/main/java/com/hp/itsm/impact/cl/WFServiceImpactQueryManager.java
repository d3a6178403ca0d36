package com.hp.itsm.impact.cl;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.hp.ifc.sys.AppTimeZone;
import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;
import com.hp.itsm.common.cl.ITSMUtilities;
import com.hp.itsm.servicedesk.cl.WFSupportedEvents;

/**
 * Finds the services that an incident or service call impacts. The service it names, and the
 * services that use, manage or support its configuration item, are impacted one step away; a
 * service that uses an impacted service is impacted one step further. The result is a row for
 * each service level agreement of each impacted service, and a tree of the impacted services from
 * the top services down, with the services they use that are not impacted as context.
 */
public class WFServiceImpactQueryManager {

	/** The texts of the result: the headers of the shown columns, and the support-hours template (%1: their name). */
	public static class LocalizedStrings {
		public String sImpactedServicesViewColumnLevelHeader;
		public String sImpactedServicesViewColumnStepsHeader;
		public String sImpactedServicesViewColumnServiceNameHeader;
		public String sImpactedServicesViewColumnSLANameHeader;
		public String sImpactedServicesViewColumnServiceLevelHeader;
		public String sImpactedServicesViewColumnSupportHoursHeader;
		public String sImpactedServicesViewColumnDeadlineHeader;
		public String sImpactedServicesViewColumnReceivingOrganizationHeader;
		public String sImpactedServicesViewSupportHoursTemplate;
	}

	private static final long NAME = 281478465519712L;
	/** The source's configuration item, service and registration time. */
	private static final long CI = 884867074L, SERVICE = 281478535249927L, REGISTERED = 8590006L;
	private static final long SERVICE_ENTITY = 281478419251378L, CI_ENTITY = 796000260L, MANAGED_BY = 281484135235639L,
			SUPPORTED_BY = 281484135235646L;
	/** A CI's use by a service, and a service's use by another. */
	private static final long CI_USAGE = 990000282L, CI_USAGE_CI = 281478419251387L, CI_USAGE_SERVICE = 281478419251389L,
			SERVICE_USAGE = 990000283L, USED = 990000284L, USING = 281484155814206L;
	/** The agreement of a service with a receiving organization at a service level, and that level's support hours and resolution time. */
	private static final long SLA = 281478453133419L, SLA_SERVICE = 8590001L, SLA_SERVICE_LEVEL = 8590002L,
			SLA_ORGANIZATION = 8590003L, SERVICE_LEVEL = 281478448218157L, SUPPORT_HOURS = 8590004L,
			RESOLUTION_TIME = 8590005L, OPENING_HOURS = 990000210L, ORGANIZATION = 555155488L;
	/** Day 0 of the calendar's day numbers. */
	private static final LocalDateTime DAY_ZERO = LocalDateTime.of(1899, 12, 30, 0, 0);

	private final WFSupportedEvents source;
	private final LocalizedStrings strings;
	private final AppSession session;
	/** Impacted service -> the fewest steps from the source to it, in the order found. */
	private final Map<AppOID, Integer> steps = new LinkedHashMap<>();
	/** Impacted service -> its smallest depth in the tree, 1 at the roots. */
	private final Map<AppOID, Integer> levels = new HashMap<>();
	private WFImpactedService[] servicesTree;

	public WFServiceImpactQueryManager(WFSupportedEvents source, LocalizedStrings strings) {
		this.source = source;
		this.strings = strings;
		this.session = source.getSession();
	}

	/**
	 * The rows, ordered by level and service name: level, steps, service, agreement, service
	 * level, support hours, deadline and receiving organization, then the IDs of the service, the
	 * agreement, the service level, the support hours and the organization.
	 */
	public AppRecordset executeImpactedServicesQuery() {
		findImpactedServices();
		buildServicesTree();
		List<AppOID> services = new ArrayList<>(steps.keySet());
		services.sort(Comparator.comparing((AppOID s) -> levels.get(s)).thenComparing(s -> name(SERVICE_ENTITY, s)));
		List<Object[]> rows = new ArrayList<>();
		for (AppOID service : services) {
			IAppEntitySet agreements = session.getEntityHome(SLA).find(new AppAttributeSelection(), new AppWhere(SLA_SERVICE, service));
			for (AppOID agreement : agreements.getIdList()) {
				IAppEntity sla = agreements.open(agreement);
				AppOID serviceLevelID = sla.getSubOID(SLA_SERVICE_LEVEL), organization = sla.getSubOID(SLA_ORGANIZATION);
				IAppEntity serviceLevel = open(SERVICE_LEVEL, serviceLevelID);
				AppOID hours = serviceLevel == null ? null : serviceLevel.getSubOID(SUPPORT_HOURS);
				rows.add(new Object[] { String.valueOf(levels.get(service)), String.valueOf(steps.get(service)),
						name(SERVICE_ENTITY, service), name(SLA, agreement), name(SERVICE_LEVEL, serviceLevelID),
						hours == null ? "" : AppUtilities.replace(strings.sImpactedServicesViewSupportHoursTemplate, "%1", name(OPENING_HOURS, hours), true),
						deadline(serviceLevel), name(ORGANIZATION, organization), text(service), text(agreement),
						text(serviceLevelID), text(hours), text(organization) });
			}
		}
		return new AppRecordset(new String[] { strings.sImpactedServicesViewColumnLevelHeader,
				strings.sImpactedServicesViewColumnStepsHeader, strings.sImpactedServicesViewColumnServiceNameHeader,
				strings.sImpactedServicesViewColumnSLANameHeader, strings.sImpactedServicesViewColumnServiceLevelHeader,
				strings.sImpactedServicesViewColumnSupportHoursHeader, strings.sImpactedServicesViewColumnDeadlineHeader,
				strings.sImpactedServicesViewColumnReceivingOrganizationHeader, "ServiceID", "SLAID", "ServiceLevelID",
				"SupportHoursID", "ReceivingOrganizationID" }, rows);
	}

	/** The roots of the tree of impacted services; valid once the query ran. */
	public WFImpactedService[] getServicesTree() {
		return servicesTree;
	}

	/** Walks from the source's service and configuration item up through the services that use them. */
	private void findImpactedServices() {
		List<AppOID> next = new ArrayList<>();
		next.add(source.getSubOID(SERVICE));
		AppOID ci = source.getSubOID(CI);
		IAppEntity item = open(CI_ENTITY, ci);
		if (item != null) {
			next.addAll(related(CI_USAGE, CI_USAGE_CI, ci, CI_USAGE_SERVICE));
			next.add(item.getSubOID(MANAGED_BY));
			next.add(item.getSubOID(SUPPORTED_BY));
		}
		for (int step = 1; !next.isEmpty(); step++) {
			List<AppOID> using = new ArrayList<>();
			for (AppOID service : next) {
				if (service != null && !steps.containsKey(service)) {
					steps.put(service, step);
					using.addAll(related(SERVICE_USAGE, USED, service, USING));
				}
			}
			next = using;
		}
	}

	/** The top services (used by no other) are the roots; a service that only a cycle uses becomes one too. */
	private void buildServicesTree() {
		List<WFImpactedService> roots = new ArrayList<>();
		for (AppOID service : steps.keySet()) {
			if (related(SERVICE_USAGE, USED, service, USING).isEmpty()) {
				roots.add(node(service, null, 1));
			}
		}
		for (AppOID service : steps.keySet()) {
			if (!levels.containsKey(service)) {
				roots.add(node(service, null, 1));
			}
		}
		servicesTree = roots.toArray(new WFImpactedService[0]);
	}

	/** The service's node; an impacted one has the services it uses as children, except those above it. */
	private WFImpactedService node(AppOID service, WFImpactedService parent, int depth) {
		boolean impacted = steps.containsKey(service);
		WFImpactedService node = new WFImpactedService(service, name(SERVICE_ENTITY, service), impacted, parent);
		if (impacted) {
			levels.merge(service, depth, Math::min);
			List<WFImpactedService> children = new ArrayList<>();
			for (AppOID used : related(SERVICE_USAGE, USING, service, USED)) {
				boolean above = false;
				for (WFImpactedService up = node; up != null; up = up.getParent()) {
					above |= up.getServiceID().equals(used);
				}
				if (!above) {
					children.add(node(used, node, depth + 1));
				}
			}
			node.setChildServices(children.isEmpty() ? null : children.toArray(new WFImpactedService[0]));
		}
		return node;
	}

	/** The records of the entity whose attribute refers to the value lead, through their other attribute, here. */
	private List<AppOID> related(long entity, long attribute, AppOID value, long other) {
		return ITSMUtilities.getLinked(session, entity, attribute, value, other);
	}

	private IAppEntity open(long entity, AppOID id) {
		return id == null ? null : session.getEntityHome(entity).open(id, new AppAttributeSelection(NAME));
	}

	private String name(long entity, AppOID id) {
		IAppEntity record = open(entity, id);
		String name = record == null ? null : record.getValueAsString(new AppOID(NAME));
		return name == null ? "" : name;
	}

	private static String text(AppOID id) {
		return id == null ? "" : id.toString();
	}

	/** The source's registration time plus the service level's resolution time (hours), in local time; empty without either. */
	private String deadline(IAppEntity serviceLevel) {
		Object registered = source.getValue(REGISTERED);
		Object hours = serviceLevel == null ? null : serviceLevel.getValue(RESOLUTION_TIME);
		if (!(registered instanceof Double) || !(hours instanceof Number)) {
			return "";
		}
		long ticks = AppTimeZone.toLocalTime(new AppCalendar((Double) registered + ((Number) hours).doubleValue() / 24)).toLong(true);
		return DAY_ZERO.plusMinutes(Math.round(ticks / 6e8)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}
}
