// Stand-in for the client framework's attribute metadata, read from stubs/data/model.txt.
package com.hp.ifc.rep;

import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.types.AppCurrency;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppStore;

public class AppAttributeInfo {

	private final AppOID id;
	private final String text;

	public AppAttributeInfo(AppOID id, String text) {
		this.id = id;
		this.text = text;
	}

	public AppOID getID() {
		return id;
	}

	/** The entity type a reference attribute refers to, or null. */
	public AppEntityInfo getEntityToInfo() {
		return AppStore.get().getAttributeTarget(id.longValue());
	}

	/** The attribute's caption: its name in model.txt. */
	public String getText() {
		return text;
	}

	/** The most characters a text value holds; Integer.MAX_VALUE without a limit. */
	public int getMaxLength() {
		return AppStore.get().getMaxLength(id.longValue());
	}

	private String type() {
		return AppStore.get().getAttributeType(id.longValue());
	}

	/** 372965377 for a reference to a record, 372965378 for a set of records, else 0. */
	public int getSystemType() {
		String type = type();
		return "sub".equals(type) ? 372965377 : "set".equals(type) ? 372965378 : 0;
	}

	/** The value of the attribute that the text gives, as records.txt writes it; null for no text. */
	public Object toObject(AppSession session, String text) {
		return text == null || text.isEmpty() ? null : AppStore.get().valueOf(id.longValue(), text);
	}

	/** The value's text, as records.txt writes it; null for no value. */
	public String valueToString(AppSession session, Object value) {
		return value == null ? null : AppStore.get().format(id.longValue(), value);
	}

	/** The stand-in's codes: 0 a number, 1 a Boolean, 2 a text, 3 a date or time, 4 a reference. */
	public int getPrimitiveType() {
		switch (String.valueOf(type())) {
		case "int": case "long": case "double": case "currency": return 0;
		case "bool": return 1;
		case "string": case "memo": return 2;
		case "date": case "time": return 3;
		default: return 4;
		}
	}

	/** The class of the attribute's values; AppCurrency for an amount of money. */
	public Class getTypeClass() {
		switch (String.valueOf(type())) {
		case "int": return Integer.class;
		case "long": return Long.class;
		case "double": return Double.class;
		case "currency": return AppCurrency.class;
		case "bool": return Boolean.class;
		case "string": case "memo": return String.class;
		case "date": case "time": return AppCalendar.class;
		default: return AppOID.class;
		}
	}
}
