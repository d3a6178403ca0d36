package com.hp.itsm.srv.ps;

import com.hp.ifc.types.AppOID;

/**
 * Server service that recalculates the prices of all records of an entity type.
 */
public interface ISrvUpdateAllPrices
{
	/**
	 * Multiplies (operator 1) or divides (operator 2) every price of the records of the entity
	 * type by the factor. The operators are the records of the code list 281484041126179.
	 * Throws when the prices cannot be updated.
	 */
	void updatePrices(AppOID entityType, int operator, double factor);
}
