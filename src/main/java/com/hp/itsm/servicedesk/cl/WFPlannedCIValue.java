package com.hp.itsm.servicedesk.cl;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.AppEntity;

/**
 * Planned CI value: the value that a workorder plans for one attribute of its configuration
 * items, with whether it is required, whether the attribute is to be made empty and whether a
 * date is relative. The shown attribute and shown value are the attribute's caption and the
 * value as it is to be set.
 */
public class WFPlannedCIValue extends AppEntity {

	private static final long SHOW_ATTRIBUTE = 281484191072258L, SHOW_VALUE = 281484191072259L,
			ATTRIBUTE = 281484190089490L, ATTRIBUTE_AGGREGATE = 281484265914370L, VALUE = 281484187009030L,
			REQUIRED = 281484260737653L, MAKE_EMPTY = 281484260737654L, USE_RELATIVE_DATE = 281484290818050L;

	/** The attributes that planned CI values are loaded with, in this order. */
	public static AppAttributeSelection getAttributeSelection() {
		AppAttributeSelection selection = new AppAttributeSelection();
		for (long attribute : new long[] { SHOW_ATTRIBUTE, SHOW_VALUE, ATTRIBUTE, ATTRIBUTE_AGGREGATE, VALUE, REQUIRED,
				MAKE_EMPTY, USE_RELATIVE_DATE }) {
			selection.putValue(attribute);
		}
		return selection;
	}

	/** The shown attribute and shown value follow from the attribute, the value and make empty. */
	public Object getValue(long attribute) {
		if (attribute == SHOW_ATTRIBUTE) {
			AppAttributeInfo info = AppObjectModel.getAttributeInfo(getSubOID(ATTRIBUTE));
			return info == null ? null : info.getText();
		}
		if (attribute == SHOW_VALUE) {
			return getValueAsBoolean(MAKE_EMPTY) ? null : super.getValue(VALUE);
		}
		return super.getValue(attribute);
	}
}
