/*
 * Adapts a generic attribute-values field to planned CI values. Every column position is the
 * attribute's place in the static WFPlannedCIValue attribute selection plus one, and columns that
 * this entity does not have return -1. The ID getters return the same attribute numbers that the
 * position getters look up. The entity info used for authorization is chosen at each call from a
 * general setting.
 */
package com.hp.itsm.servicedesk.ui;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.cpl.ald.AppAttributeValuesField;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.AppSession;
import com.hp.itsm.servicedesk.cl.WFPlannedCIValue;

import org.eclipse.swt.widgets.Composite;

public class UIPlannedCIValuesField extends AppAttributeValuesField {

    public static final String REVISION = "$Revision: 3 $";

    public UIPlannedCIValuesField(AppSession session, Composite parent, int style) {
        super(session, parent, style);
    }

    @Override
	public AppAttributeSelection getSubSelection(AppAttributeInfo attributeInfo) {
        // The same static selection is returned whatever attribute info is passed, and all the
        // position getters below index into it.
        return WFPlannedCIValue.getAttributeSelection();
    }

    @Override
	protected short getPositionShowAttribute() {
        // Positions are one more than the place. For example, an attribute at place 2 yields
        // column 3. The result is narrowed to short.
        return (short)(WFPlannedCIValue.getAttributeSelection()
			             .getPlace(new AppOID(281484191072258L)) + 1);
    }

    @Override
	protected short getPositionShowValue() {
	    return (short)(WFPlannedCIValue.getAttributeSelection()
	                     .getPlace(new AppOID(281484191072259L)) + 1);
    }

    @Override
	protected short getPositionValueCurrentPerson() {
    	// -1 marks columns absent here: current person, object ID and template value.
    	return -1;
    }

    @Override
	protected short getPositionObjectID() {
    	return -1;
    }

    @Override
	protected short getPositionAttribute() {
        // Uses the same attribute number that getAttrIDAttribute returns, so the position and the
        // ID refer to the same column; the aggregate pair below matches the same way.
        return (short)(WFPlannedCIValue.getAttributeSelection()
			             .getPlace(new AppOID(281484190089490L)) + 1);
    }

    @Override
	protected short getPositionAttributeAggr() {
        return (short)(WFPlannedCIValue.getAttributeSelection()
			             .getPlace(new AppOID(281484265914370L)) + 1);
    }

    @Override
	protected short getPositionTemplateValue() {
        return -1;
    }

    @Override
	protected short getPositionValue() {
	    return (short)(WFPlannedCIValue.getAttributeSelection()
	                     .getPlace(new AppOID(281484187009030L)) + 1);
    }

    @Override
	protected short getPositionRequired() {
        return (short)(WFPlannedCIValue.getAttributeSelection()
                         .getPlace(new AppOID(281484260737653L)) + 1);
    }

    @Override
	protected short getPositionMakeEmpty() {
        return (short)(WFPlannedCIValue.getAttributeSelection()
                         .getPlace(new AppOID(281484260737654L)) + 1);
    }

    @Override
	protected short getPositionUseRelativeDate() {
        return (short)(WFPlannedCIValue.getAttributeSelection()
                         .getPlace(new AppOID(281484290818050L)) + 1);
    }

    @Override
	protected long getEntIDValues() {
        return 281484187009027L;
    }

    @Override
	protected long getAttrIDAttribute() {
        return 281484190089490L;
    }

    @Override
	protected long getAggrAttrIDAttribute() {
        return 281484265914370L;
    }

    @Override
	protected long getAttrIDValue() {
        return 281484187009030L;
    }

    @Override
	protected long getAttrIDValueCurrentPerson() {
        // An ID is returned here even though getPositionValueCurrentPerson reports no column for
        // it.
        return 281478300958846L;
    }

    protected AppOID getAttrIDRequired() {
        // A new AppOID is built on each call, with the same number used by getPositionRequired;
        // the make-empty and relative-date getters follow the same pattern.
        return new AppOID(281484260737653L);
    }

    @Override
	protected AppOID getAttrIDTemplateValue() {
        // null matches the -1 from getPositionTemplateValue, since no template value attribute is
        // used.
        return null;
    }

    protected AppOID getAttrIDMakeEmpty() {
        return new AppOID(281484260737654L);
    }

    protected AppOID getAttrIDUseRelativeDate() {
        return new AppOID(281484290818050L);
    }

    @Override
	protected AppEntityInfo getEntityInfoAuthorization() {
        // The setting is read again on every call, so a change takes effect the next time
        // authorization is checked. When it is true, entity info 556859410 is used; otherwise
        // 796000260.
        boolean allowUpdateCIFromWorkorder = AppGeneralSettings.getValueAsBoolean(281485924565321L);
        AppEntityInfo ei;
        if (allowUpdateCIFromWorkorder) {
            ei = AppObjectModel.getEntityInfo(new AppOID(556859410L));
        }
        else {
            ei =AppObjectModel.getEntityInfo(new AppOID(796000260L));
        }
        return ei;
    }
}
