// Stand-in for the client framework's templates: the records of entity 81687 in the stand-in store.
package com.hp.ifc.rep.templates;

import java.util.Map;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppStore;

public class AppTemplates {

	private static final long TEMPLATE = 81687L;

	/** The template with the ID, or null when there is no such template. */
	public static AppTemplateInfo getTemplate(AppOID id) {
		AppEntityInfo type = AppStore.get().typeOf(id);
		Map<Long, Object> values = AppStore.get().values(id);
		return type != null && type.isA(new AppOID(TEMPLATE)) ? new AppTemplateInfo(values) : null;
	}
}
