package com.hp.itsm.servicedesk.cl;

import java.util.Map;
import java.util.TreeMap;

import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppMsg;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppEntity;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.itsm.common.cl.WFPeriodicOutage;

/**
 * Occasional outage: a one-off outage of a given duration (in hours), to be planned within a
 * required window. The planning suggestion looks for time frames inside the occurrences of the
 * periodic outages, the recurring maintenance windows, where the outage has no impact of its own.
 * Dates are day numbers (days since 1899-12-30, UTC).
 */
public class WFOccasionalOutage extends AppEntity {

	private static final long REQUIRED_START = 281481324003330L, REQUIRED_END = 281481324003337L,
			DURATION = 281481180872713L, PERIODIC_OUTAGE = 281481408479234L;
	/** Start and end of suggestion 1, then of suggestion 2. */
	private static final long[] SUGGESTIONS = { 281484064129026L, 281484064129029L, 281484064129032L, 281484064129035L };
	/** Messages: a value is missing (with the attribute's caption); the duration does not fit the window. */
	private static final long MSG_REQUIRED = 281485990000001L, MSG_NO_FIT = 281485990000002L;

	/** Refuses a suggestion without a required window, a duration, or room for the duration in the window. */
	public void checkFieldsForPlanningSuggestion() {
		for (long attribute : new long[] { REQUIRED_START, REQUIRED_END, DURATION }) {
			if (getValue(attribute) == null) {
				throw error(MSG_REQUIRED, attribute, AppObjectModel.getAttributeInfo(attribute).getText());
			}
		}
		if (getPlanningPeriod() < days() || days() <= 0) {
			throw error(MSG_NO_FIT, DURATION, null);
		}
	}

	/** The length of the required window in days. */
	public double getPlanningPeriod() {
		return (Double) getValue(REQUIRED_END) - (Double) getValue(REQUIRED_START);
	}

	/**
	 * Writes the first two time frames of the duration that lie within both the required window
	 * and an occurrence of a periodic outage, and gives true. Without such a frame, suggestion 1 is
	 * the start of the required window, suggestion 2 is empty and it gives false.
	 */
	public boolean calculatePlanningSuggestion() {
		double start = (Double) getValue(REQUIRED_START), end = (Double) getValue(REQUIRED_END);
		TreeMap<Double, Double> frames = new TreeMap<>();
		AppEntityHome home = getSession().getEntityHome(PERIODIC_OUTAGE);
		for (AppOID id : home.find(null, null).getIdList()) {
			for (double[] occurrence : ((WFPeriodicOutage) home.open(id, null)).getOccurrences(start, end)) {
				double from = Math.max(occurrence[0], start);
				if (Math.min(occurrence[1], end) - from >= days() - 1e-9) {
					frames.put(from, from + days());
				}
			}
		}
		boolean zeroImpact = !frames.isEmpty();
		if (!zeroImpact) {
			frames.put(start, start + days());
		}
		for (int i = 0; i < SUGGESTIONS.length; i += 2) {
			Map.Entry<Double, Double> frame = frames.pollFirstEntry();
			setValue(SUGGESTIONS[i], frame == null ? null : frame.getKey());
			setValue(SUGGESTIONS[i + 1], frame == null ? null : frame.getValue());
		}
		return zeroImpact;
	}

	private double days() {
		return ((Number) getValue(DURATION)).doubleValue() / 24;
	}

	private static AppException error(long message, long attribute, String argument) {
		return new AppException(AppMsg.create(message, argument == null ? null : new Object[] { argument }).getMessage(),
				new AppOID[] { new AppOID(attribute) });
	}
}
