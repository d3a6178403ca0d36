// Stand-in for the client framework's templates: the records of entity 81687 in the stand-in store.
// A template record names the entity type it is for (81692) and holds the values it presets for
// that type's attributes beside its own.
package com.hp.ifc.rep.templates;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppRoleInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppStore;
import com.hp.ifc.wf.IAppEntity;

public class AppTemplates {

	/** The stand-in's own: the template entity, and its own attributes: name, entity type, blocked flag, default flag. */
	public static final long TEMPLATE = 81687L, TARGET_ENTITY = 81692L, BLOCKED = 281478301876364L, DEFAULT = 990000260L;
	static final long NAME = 81694L;

	/** The template with the ID, or null when there is no such template. */
	public static AppTemplateInfo getTemplate(AppOID id) {
		AppEntityInfo type = AppStore.get().typeOf(id);
		Map<Long, Object> values = AppStore.get().values(id);
		return type != null && type.isA(new AppOID(TEMPLATE)) ? new AppTemplateInfo(id, values) : null;
	}

	/** The templates of the entity type that are not blocked; the stand-in's role may use them all. */
	public static AppTemplateInfo[] getTemplates(AppOID entityId, AppRoleInfo roleInfo) {
		List<AppTemplateInfo> templates = new ArrayList<>();
		for (AppOID id : AppStore.get().ids(new AppOID(TEMPLATE), TARGET_ENTITY, entityId)) {
			Map<Long, Object> values = AppStore.get().values(id);
			if (!Boolean.TRUE.equals(values.get(BLOCKED))) {
				templates.add(new AppTemplateInfo(id, values));
			}
		}
		return templates.toArray(new AppTemplateInfo[0]);
	}

	/**
	 * Presets the record with the values the template holds for its type's attributes; with validate
	 * false they are set as they are (standardSetValue), past the checks of the record's class.
	 */
	public static void setTemplateValues(IAppEntity entity, AppOID templateId, boolean validate) {
		for (Map.Entry<Long, Object> value : AppStore.get().values(templateId).entrySet()) {
			long attribute = value.getKey();
			if (attribute != 0L && attribute != NAME && attribute != TARGET_ENTITY && attribute != BLOCKED && attribute != DEFAULT) {
				if (validate) {
					entity.setValue(attribute, value.getValue());
				} else {
					entity.standardSetValue(attribute, value.getValue());
				}
			}
		}
	}
}
