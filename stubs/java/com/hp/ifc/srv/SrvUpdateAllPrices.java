// Stand-in for the application server's price service: multiplies or divides the amounts of money
// (the currency attributes) of every record of an entity type in the stand-in store.
package com.hp.ifc.srv;

import java.util.Map;

import com.hp.ifc.rep.AppException;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppStore;
import com.hp.itsm.srv.ps.ISrvUpdateAllPrices;

public class SrvUpdateAllPrices implements ISrvUpdateAllPrices {

	/** The records of the operator code list 281484041126179. */
	private static final int MULTIPLY = 1, DIVIDE = 2;

	public void updatePrices(AppOID entityType, int operator, double factor) {
		if (operator != MULTIPLY && operator != DIVIDE) {
			throw new AppException("Unknown price operator " + operator);
		}
		if (operator == DIVIDE && factor == 0) {
			throw new AppException("Division by zero");
		}
		AppStore store = AppStore.get();
		for (AppOID id : store.ids(entityType)) {
			for (Map.Entry<Long, Object> value : store.values(id).entrySet()) {
				if ("currency".equals(store.getAttributeType(value.getKey())) && value.getValue() != null) {
					double price = (Double) value.getValue();
					value.setValue(operator == MULTIPLY ? price * factor : price / factor);
				}
			}
		}
	}
}
