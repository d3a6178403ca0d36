// Stand-in for the client framework's audit trail: each audited change becomes a record of the
// audit entity (633318734364993) in the stand-in store, with the reason, the changed record and
// the property-sheet context it was made in.
package com.hp.ifc.wf;

import java.util.HashMap;
import java.util.Map;

import com.hp.ifc.types.AppOID;

public class AppAudit {

	/** The setting under which the mail settings' changes are audited. */
	public static final AppOID SDMailSettingsSetting = new AppOID(5100301L);

	/** The property sheet in which the audited changes are made; blank for none. */
	public static String PROPERTYSHEET_CONTEXT = "";

	/** The audit entity and its attributes in stubs/data. */
	private static final long AUDIT = 633318734364993L, CONTEXT = 5100211L, REASON = 5100212L, RECORD = 5100213L;

	public static void audit(IAppEntitySet source, int reason, AppOID id) {
		Map<Long, Object> values = new HashMap<>();
		values.put(CONTEXT, PROPERTYSHEET_CONTEXT);
		values.put(REASON, reason);
		values.put(RECORD, id);
		AppStore.get().insert(AppStore.get().getEntityInfo(AUDIT), values);
	}
}
