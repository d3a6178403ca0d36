package com.hp.itsm.configuration.cl;

import java.util.ArrayList;
import java.util.List;

import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.rep.AppMsg;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppCriterium;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppEntity;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;

/**
 * Configuration item. While the general setting 281480808759306 asks for it, a search code that
 * another configuration item holds is refused, unless the check is turned off for a generation.
 * Saved with a generation state (set by the generate wizard), the item is the first of the items
 * the state asks for; the others are copies of it, with its components. The state holds: the
 * amount, the suffix (0 constant or none, 1 to 9 a sequence of that many digits from 1, 10 the
 * functional ID), the prefix, the constant suffix, whether the item's own search code is the
 * middle part, and whether search codes must be unique. With unique search codes, codes that exist
 * are passed over: the sequence and the functional IDs go on to the next free one.
 */
public class WFConfiguration extends AppEntity {

	private static final long SEARCH_CODE = 796000274L, FUNCTIONAL_ID = 281480675000324L, COMPONENTS = 801767444L,
			CHILD = 801767438L, UNIQUE_SEARCH_CODE = 281480808759306L;
	/** Messages: the search code exists; the sequence has no free code left (with its highest number). */
	private static final long MSG_CODE_EXISTS = 281485244694560L, MSG_SEQUENCE_FULL = 281481417129988L;
	private static final int CONSTANT = 0, FUNCTIONAL = 10;

	private static boolean checkUniqueSearchCode = true;

	public static void setCheckUniqueSearchCode(boolean check) {
		checkUniqueSearchCode = check;
	}

	public void setValue(long attribute, Object value) {
		if (attribute == SEARCH_CODE && checkUniqueSearchCode && AppGeneralSettings.getValueAsBoolean(UNIQUE_SEARCH_CODE)
				&& value != null && exists(value.toString(), new ArrayList<String>())) {
			throw AppMsg.create(MSG_CODE_EXISTS);
		}
		super.setValue(attribute, value);
	}

	/** Whether another configuration item, or one about to be generated, holds the search code. */
	private boolean exists(String code, List<String> generated) {
		AppCriterium criterium = new AppCriterium();
		criterium.putValue(new long[] { SEARCH_CODE }, code, code);
		AppWhere where = new AppWhere();
		where.putValue(1, criterium);
		for (AppOID id : getHome().find(null, where).getIdList()) {
			if (!id.equals(getID())) {
				return true;
			}
		}
		return generated.contains(code);
	}

	public void saveEdit() {
		Object[] state = getState();
		if (state == null) {
			super.saveEdit();
			return;
		}
		int amount = (Integer) state[0], suffix = (Integer) state[1];
		String prefix = (String) state[2] + (Boolean.TRUE.equals(state[4]) && getValue(SEARCH_CODE) != null ? getValue(SEARCH_CODE) : "");
		boolean unique = Boolean.TRUE.equals(state[5]);
		// All codes are found before anything is stored, so a refusal leaves the store as it was.
		List<String> codes = new ArrayList<String>();
		List<Long> ids = new ArrayList<Long>();
		long number = 0;
		// The first functional ID is the item's own, if the wizard gave it one.
		Long id = null, next = (Long) getValue(FUNCTIONAL_ID);
		for (int i = 0; i < amount; i++) {
			String code;
			do {
				if (suffix == CONSTANT) {
					code = prefix + state[3];
					if (unique && exists(code, codes)) {
						throw AppMsg.create(MSG_CODE_EXISTS);
					}
				} else if (suffix == FUNCTIONAL) {
					id = next != null ? next : getHome().getNewFunctionalID();
					next = null;
					code = prefix + id;
				} else {
					String digits = String.valueOf(++number);
					if (digits.length() > suffix) {
						throw AppMsg.create(MSG_SEQUENCE_FULL, new Object[] { "9".repeat(suffix) });
					}
					code = prefix + "0".repeat(suffix - digits.length()) + digits;
				}
			} while (unique && exists(code, codes));
			codes.add(code);
			ids.add(id);
		}
		standardSetValue(SEARCH_CODE, codes.get(0));
		if (suffix == FUNCTIONAL) {
			standardSetValue(FUNCTIONAL_ID, ids.get(0));
		}
		super.saveEdit();
		for (int i = 1; i < amount; i++) {
			IAppEntity copy = getHome().openNew(getSelection());
			for (AppOID attribute : getSelection().getAttributesArray()) {
				Object value = getValue(attribute);
				if (value != null && !(value instanceof IAppEntitySet) && attribute.longValue() != FUNCTIONAL_ID) {
					copy.standardSetValue(attribute.longValue(), value);
				}
			}
			copy.standardSetValue(SEARCH_CODE, codes.get(i));
			if (suffix == FUNCTIONAL) {
				copy.standardSetValue(FUNCTIONAL_ID, ids.get(i));
			}
			IAppEntitySet components = (IAppEntitySet) getValue(COMPONENTS);
			IAppEntitySet copied = (IAppEntitySet) copy.getValue(COMPONENTS);
			for (AppOID link : components.getIdList()) {
				copied.addNew(copied.getAttributeSelection()).setValue(CHILD, components.open(link).getValue(CHILD));
			}
			copy.saveEdit();
		}
	}
}
