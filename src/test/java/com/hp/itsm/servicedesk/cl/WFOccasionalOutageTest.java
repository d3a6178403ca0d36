/*
 * Drives the outage workflow object directly, with no form. checkFieldsForPlanningSuggestion
 * refuses bad input by throwing an AppException whose first attribute context names the offending
 * field. Once that check passes, calculatePlanningSuggestion fills the suggested start and end.
 * Each test opens record 2700001 afresh in open().
 */
package com.hp.itsm.servicedesk.cl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.hp.ifc.rep.AppException;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;

class WFOccasionalOutageTest {

	private static final long REQUIRED_START = 281481324003330L, REQUIRED_END = 281481324003337L,
			DURATION = 281481180872713L;

	private WFOccasionalOutage outage;

	@BeforeEach
	void open() {
		AppUIManager.login();
		// The home's open result is cast to WFOccasionalOutage, so the record's entity type must
		// map to that class or every test fails here.
		outage = (WFOccasionalOutage) AppUIManager.getSession().getEntityHome(281481183297537L).open(new AppOID(2700001L), null);
	}

	@Test
	void missingOrTooLongInputIsRefusedAtItsField() {
		outage.setValue(REQUIRED_END, null);
		AppException e = assertThrows(AppException.class, outage::checkFieldsForPlanningSuggestion);
		// getAttributeContext()[0] identifies the refused field; a context without entries would
		// make this line fail with an index error rather than an assertion.
		assertEquals(new AppOID(REQUIRED_END), e.getAttributeContext()[0]);
		outage.setValue(REQUIRED_END, 45726.0); // Monday 3 March 08:00 to Monday 10 March 00:00
		// The span in the comment above is seven days less eight hours, which is 160 hours, so a
		// 200-hour duration cannot fit and the refusal must land on DURATION.
		outage.setValue(DURATION, 200.0);
		e = assertThrows(AppException.class, outage::checkFieldsForPlanningSuggestion);
		assertEquals(new AppOID(DURATION), e.getAttributeContext()[0]);
	}

	@Test
	void withoutMaintenanceWindowTheWindowStartIsSuggested() {
		// Adding n / 24.0 to a whole-day value adds n hours, so 8 / 24.0 is 08:00 of that day.
		outage.setValue(REQUIRED_START, 45726 + 8 / 24.0); // Monday 10 March 08:00
		outage.setValue(REQUIRED_END, 45727 + 18 / 24.0); // Tuesday 11 March 18:00
		outage.checkFieldsForPlanningSuggestion();
		// A false result goes with the case where no maintenance window applies.
		assertFalse(outage.calculatePlanningSuggestion());
		// The suggestion starts at the required start and ends at 11 / 24.0, three hours later,
		// with the duration taken from what record 2700001 already holds. The third suggested
		// value stays null.
		assertEquals(45726 + 8 / 24.0, (Double) outage.getValue(281484064129026L), 1e-6);
		assertEquals(45726 + 11 / 24.0, (Double) outage.getValue(281484064129029L), 1e-6);
		assertNull(outage.getValue(281484064129032L));
	}
}
