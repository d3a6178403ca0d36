package com.hp.itsm.common.cl;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import com.hp.ifc.wf.AppEntity;

/**
 * Periodic outage: an outage that recurs every week on the chosen weekdays, or every year on a
 * date, between two times of day and within an optional range of dates. Dates are day numbers
 * (days since 1899-12-30, UTC), times of day the fraction of a day.
 */
public class WFPeriodicOutage extends AppEntity {

	private static final long WEEKLY = 281481516941318L, YEARLY = 281481516941322L, YEARLY_DATE = 281483068899576L;
	/** Monday to Sunday. */
	private static final long[] WEEKDAYS = { 281481516941330L, 281481550037008L, 281481550037009L, 281481550037010L,
			281481550037011L, 281481550037022L, 281481550037023L };
	private static final long START_TIME = 281484064129038L, END_TIME = 281484064129042L,
			RANGE_START = 281481708961806L, RANGE_END = 281481708961807L;
	private static final LocalDate DAY_ZERO = LocalDate.of(1899, 12, 30);

	/**
	 * Clears the recurrence in the record's current edit: no pattern, no weekday, no date, no times
	 * and no range. It is saved with the edit.
	 */
	public void removeRecurrence() {
		setValue(WEEKLY, Boolean.FALSE);
		setValue(YEARLY, Boolean.FALSE);
		for (long day : WEEKDAYS) {
			setValue(day, Boolean.FALSE);
		}
		for (long attribute : new long[] { YEARLY_DATE, START_TIME, END_TIME, RANGE_START, RANGE_END }) {
			setValue(attribute, null);
		}
	}

	/**
	 * The times this outage recurs that overlap the period from..to, as {start, end} day numbers in
	 * time order. An end time before the start time runs over midnight. The weekly pattern wins
	 * when both patterns are set.
	 */
	public List<double[]> getOccurrences(double from, double to) {
		List<double[]> occurrences = new ArrayList<>();
		Double start = (Double) getValue(START_TIME), end = (Double) getValue(END_TIME);
		if (start == null || end == null) {
			return occurrences;
		}
		double length = end > start ? end - start : end + 1 - start;
		for (long day = (long) Math.floor(from) - 1; day < to; day++) {
			if (occursOn(day) && day + start < to && day + start + length > from) {
				occurrences.add(new double[] { day + start, day + start + length });
			}
		}
		return occurrences;
	}

	private boolean occursOn(long day) {
		Double first = (Double) getValue(RANGE_START), last = (Double) getValue(RANGE_END);
		if ((first != null && day < Math.floor(first)) || (last != null && day > last)) {
			return false;
		}
		LocalDate date = DAY_ZERO.plusDays(day);
		if (getValueAsBoolean(WEEKLY)) {
			return getValueAsBoolean(WEEKDAYS[date.getDayOfWeek().getValue() - 1]);
		}
		Double yearly = (Double) getValue(YEARLY_DATE);
		if (!getValueAsBoolean(YEARLY) || yearly == null) {
			return false;
		}
		LocalDate on = DAY_ZERO.plusDays((long) Math.floor(yearly));
		return date.getMonth() == on.getMonth() && date.getDayOfMonth() == on.getDayOfMonth();
	}
}
