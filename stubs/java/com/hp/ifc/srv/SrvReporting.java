// Stand-in for the application server's reporting services. The refresh of the aggregated report
// data only records its time; the reporting views are records of the reporting-view entity
// (6000200) in the stand-in store, one for each master entity type.
package com.hp.ifc.srv;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.hp.ifc.da.ps.IAppCreateReportingViews;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.sys.AppTimeZone;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppStore;
import com.hp.itsm.srv.reports.ps.IReportingManager;

public class SrvReporting implements IReportingManager, IAppCreateReportingViews {

	private static final long LAST_REFRESH = 281483292377090L;
	private static final long REPORTING_VIEW = 6000200L, NAME = 6000201L, ENTITY = 6000202L, TIME_ZONE = 6000203L,
			LOCALIZED_COLUMNS = 6000204L;

	public void calculateReports(Double since) {
		AppStore.get().settings().put(LAST_REFRESH, AppTimeZone.getCurrentUTC().doubleValue());
	}

	/** Replaces the reporting views; the stand-in's entity types have one name in every language. */
	public void createReportingViews(Locale locale, AppOID timeZone, boolean useLanguageIdInViewName, boolean useLocalizedViewName,
			boolean useLocalizedColumnName) {
		AppStore store = AppStore.get();
		for (AppOID id : store.ids(new AppOID(REPORTING_VIEW))) {
			store.remove(id);
		}
		for (AppEntityInfo entity : store.getAllEntities()) {
			if (entity.isMaster()) {
				Map<Long, Object> values = new HashMap<>();
				values.put(NAME, "RV_" + (useLocalizedViewName ? entity.getText() : entity.getName())
						+ (useLanguageIdInViewName ? "_" + locale.getLanguage() : ""));
				values.put(ENTITY, entity.getID());
				values.put(TIME_ZONE, timeZone);
				values.put(LOCALIZED_COLUMNS, useLocalizedColumnName);
				store.insert(store.getEntityInfo(REPORTING_VIEW), values);
			}
		}
	}
}
