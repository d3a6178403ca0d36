// Stand-in for the client framework's server service that creates the reporting views.
package com.hp.ifc.da.ps;

import java.util.Locale;

import com.hp.ifc.types.AppOID;

public interface IAppCreateReportingViews {

	void createReportingViews(Locale locale, AppOID timeZone, boolean useLanguageIdInViewName, boolean useLocalizedViewName,
			boolean useLocalizedColumnName);
}
