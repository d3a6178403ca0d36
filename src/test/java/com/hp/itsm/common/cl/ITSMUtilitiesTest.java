/*
 * Logs in and checks that ITSMUtilities takes the current person and workgroups from the logged-in
 * account.
 */
package com.hp.itsm.common.cl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.wf.AppSession;

class ITSMUtilitiesTest {

	@Test
	void currentPersonAndWorkgroupsComeFromTheLoggedInAccount() {
		AppSession session = AppUIManager.login();
		assertEquals(new AppOID(3000001L), ITSMUtilities.getCurrentPerson(session));
		// assertArrayEquals compares order too, so the workgroups must come in exactly this order.
		assertArrayEquals(new AppOID[] { new AppOID(3000602L), new AppOID(3000601L) },
				ITSMUtilities.getCurrentWorkgroups(session));
	}
}
