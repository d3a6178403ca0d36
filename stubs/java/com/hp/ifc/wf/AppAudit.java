// Stand-in for the client framework's audit trail: each audited change becomes a record of the
// audit entity (633318734364993) in the stand-in store, with the reason, the changed record, the
// changed field if any, and the property-sheet context it was made in.
package com.hp.ifc.wf;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import com.hp.ifc.types.AppOID;

public class AppAudit {

	/** The settings under which the changes of the settings screens are audited. */
	public static final AppOID SDMailSettingsSetting = new AppOID(5100301L), ArchiveSettingsSetting = new AppOID(6000401L),
			ReportSettingsSetting = new AppOID(6000402L), SPTemplateSetting = new AppOID(6000403L),
			SPViewSettingsSetting = new AppOID(6000404L);

	/** The property sheet in which the audited changes are made; blank or null for none. */
	public static String PROPERTYSHEET_CONTEXT = "";

	/** While set, saving a record audits its changed attributes under this setting. */
	public static AppOID setting;

	/** The names under which those attributes are audited; others go by their own names. */
	public static final Map<AppOID, String> FIELD = new HashMap<>();

	/** The audit entity and its attributes in stubs/data. */
	private static final long AUDIT = 633318734364993L, CONTEXT = 5100211L, REASON = 5100212L, RECORD = 5100213L,
			FIELD_NAME = 5100214L;
	/** The stand-in's reason of a saved change of a field. */
	private static final int FIELD_CHANGED = 2;

	public static void audit(IAppEntitySet source, int reason, AppOID id) {
		write(reason, id, null);
	}

	/** The name of the attribute; the stand-in's attributes have one name, whatever record holds them. */
	public static String getFieldName(AppOID record, AppOID attribute) {
		return AppStore.get().getAttributeName(attribute.longValue());
	}

	/** The stand-in's own: audits the attributes of a record being saved, while a setting is set. */
	static void auditSave(IAppEntity record, Collection<Long> attributes) {
		if (setting == null) {
			return;
		}
		for (Long attribute : attributes) {
			AppOID field = new AppOID(attribute);
			write(FIELD_CHANGED, record.getID(), FIELD.containsKey(field) ? FIELD.get(field) : getFieldName(record.getID(), field));
		}
	}

	private static void write(int reason, AppOID id, String field) {
		Map<Long, Object> values = new HashMap<>();
		values.put(CONTEXT, PROPERTYSHEET_CONTEXT);
		values.put(REASON, reason);
		values.put(RECORD, id);
		values.put(FIELD_NAME, field);
		AppStore.get().insert(AppStore.get().getEntityInfo(AUDIT), values);
	}
}
