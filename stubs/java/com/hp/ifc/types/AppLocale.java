// Stand-in for the client framework's locale of the user: the JVM's default locale.
package com.hp.ifc.types;

import java.text.DateFormatSymbols;
import java.util.Locale;

public class AppLocale {

	private final Locale locale;

	private AppLocale(Locale locale) {
		this.locale = locale;
	}

	public static AppLocale getDefault() {
		return new AppLocale(Locale.getDefault());
	}

	/** The name of the weekday, 1 (Sunday) to 7 (Saturday) as java.util.Calendar counts them. */
	public String getWeekDay(int day) {
		return DateFormatSymbols.getInstance(locale).getWeekdays()[day];
	}
}
