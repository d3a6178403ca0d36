// Stand-in for the client framework's calendar value: a point in time held as a day number, the
// days since 1899-12-30 00:00 UTC with the time of day as the fraction. Records hold dates (and
// times of day, as the fraction alone) in this form, as a Double.
package com.hp.ifc.types;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;

import com.hp.ifc.rep.AppException;

public class AppCalendar {

	private static final LocalDateTime EPOCH = LocalDateTime.of(1899, 12, 30, 0, 0);
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"),
			TIME = DateTimeFormatter.ofPattern("HH:mm");

	private final double value;

	public AppCalendar(double value) {
		this.value = value;
	}

	/** The stand-in's own: the day number. */
	public double doubleValue() {
		return value;
	}

	/**
	 * The stand-in's own: reads "yyyy-MM-dd HH:mm" or "yyyy-MM-dd", or for a time of day "HH:mm"
	 * (UTC, to the minute).
	 */
	public static AppCalendar parse(String text, boolean time) {
		try {
			String s = text.trim();
			LocalDateTime t = time ? LocalTime.parse(s, TIME).atDate(EPOCH.toLocalDate())
					: LocalDateTime.parse(s.length() == 10 ? s + " 00:00" : s, DATE);
			return of(t);
		} catch (DateTimeParseException e) {
			throw new AppException(e.getMessage());
		}
	}

	/** The stand-in's own: the point in time (UTC), to the minute. */
	public static AppCalendar of(LocalDateTime t) {
		return new AppCalendar(ChronoUnit.MINUTES.between(EPOCH, t) / 1440.0);
	}

	/** The stand-in's own: the text that parse reads. */
	public String format(boolean time) {
		LocalDateTime t = EPOCH.plusMinutes(Math.round(value * 1440));
		return (time ? TIME : DATE).format(t);
	}

	/** The day of this point in time, at 00:00. */
	public AppCalendar get24HDate() {
		return new AppCalendar(Math.floor(value));
	}

	/** The point in time in 100-nanosecond ticks since the calendar's day 0. */
	public long toLong(boolean ticks) {
		return Math.round(value * 864000000000.0);
	}

	/** As toLong(true). */
	public long toLong() {
		return toLong(true);
	}
}
