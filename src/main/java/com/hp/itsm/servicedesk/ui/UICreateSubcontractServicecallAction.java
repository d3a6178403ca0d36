/*
 * Opens a new data window for entity type 563019801 under the action's parent control. If the
 * opened entity is a WFServiceCall, it links that call to the entity the action was started on and
 * fills it from that source. The source and the new entity's ID are kept in fields, and the class
 * registers itself as a listener on the new call, so entityEvent later adds the call to a set on
 * the source when an event with reason 2 arrives. execute must therefore run before any
 * entityEvent, because entityEvent reads sourceEntity.
 */
package com.hp.itsm.servicedesk.ui;

import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.actions.IAppActionInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppActionsCommand;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.wf.AppEntityEvent;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntityListener;
import com.hp.ifc.wf.IAppEntitySet;
import com.hp.itsm.common.cl.ITSMUtilities;
import com.hp.itsm.servicedesk.cl.WFIncident;
import com.hp.itsm.servicedesk.cl.WFServiceCall;
import com.hp.itsm.servicedesk.cl.WFSupportedEvents;

import org.eclipse.swt.widgets.Composite;

public class UICreateSubcontractServicecallAction  extends AppActionsCommand implements IAppEntityListener{
    /**
     * Entity the action was started on; execute sets it, and entityEvent uses it to choose the set
     * that receives the new call.
     */
    private WFSupportedEvents sourceEntity =  null;
    /**
     * ID of the entity opened by execute; it stays null if no entity was opened.
     */
    private AppOID subcontractCallId = null;
    public static final String REVISION = "$Revision: 7 $";

    public void execute(IAppActionInfo actionInfo) {
        IAppDataWindow dw = null;
        Composite control = null;
       
        Object  paramControl = actionInfo.getParamParentControl();
        // The data pane is the parent when the control is a data window; otherwise the control
        // itself must be a Composite, or the cast throws.
        if (paramControl instanceof IAppDataWindow){
            control = (Composite)((IAppDataWindow)paramControl).getDataPane();
        }
        else
            control = (Composite) paramControl;

        dw = AppUIManager.createDataWindow(control,
            AppObjectModel.getEntityInfo(new AppOID(
            563019801L)));
        if(dw != null){
            try {
                if (dw.openNew()){
                    dw.show();
                }
                else{
                    dw.close();
                }
            } catch(Throwable t) {
                AppMessageBox.showError(t);
            }
        }
        IAppEntity entity = dw != null ? dw.getEntity() : null;
        if (entity != null)
            subcontractCallId = entity.getID();
        if (actionInfo != null) {
            // The cast requires the action's entity to be a WFSupportedEvents.
            sourceEntity = (WFSupportedEvents) actionInfo.getParamEntity();
        }
        if (entity != null && entity instanceof WFServiceCall) {
            WFServiceCall eServicecall = (WFServiceCall)entity;
            // When attribute 281484269453314 holds an entity, it receives the source in
            // 281484269453330 for a WFServiceCall source or in 281484269453332 for a WFIncident
            // source. It is then transferred without validation, and any other source type is
            // transferred unchanged.
            Object supportedEvent = entity.getValue(281484269453314L);
            if (supportedEvent != null && supportedEvent instanceof IAppEntity) {
                IAppEntity eSupportedEvent = (IAppEntity)supportedEvent;
                if (sourceEntity instanceof WFServiceCall)
                    eSupportedEvent.setValue(
                        281484269453330L,
                        sourceEntity,
                        false);
                else if (sourceEntity instanceof WFIncident)
                    eSupportedEvent.setValue(
                        281484269453332L,
                        sourceEntity, false);

                eSupportedEvent.transferWithoutValidation();
            }
            // Registering here means entityEvent receives later events from this call.
            eServicecall.addEntityListener(this);
            eServicecall.copyAttributeValues(sourceEntity);
            // With a current person, attribute 70376 gets that person and 70378 gets the current
            // organization, or null when there is none. Without a person, both keep their copied
            // values.
            AppOID oPer = ITSMUtilities.getCurrentPerson(entity.getSession());
            if (oPer != null) {
                AppOID oOrg = ITSMUtilities.getCurrentOrganization(entity.getSession());
                if (oOrg == null)
                    eServicecall.standardSetValue(
                        new AppOID(70378L),
                        null, true);
                else
                    eServicecall.standardSetValue(
                        new AppOID(70378L),
                        oOrg, true);
                eServicecall.setValue(70376L,oPer);
            }

        }
    }

    /**
     * Acts only on reason 2. A WFServiceCall source uses set 281484269453322 and any other source
     * uses 281484468748297. The call is added only if the set exists and does not already hold its
     * ID, so repeated events add it just once.
     */
    public void entityEvent(IAppEntity source, AppEntityEvent e) {
        if (e.reason == 2) {
            IAppEntitySet subContractCalls = null;
            if (sourceEntity instanceof WFServiceCall) {
                subContractCalls = sourceEntity.getValueAsSet(
                    281484269453322L);
            }
            else {
                subContractCalls = sourceEntity.getValueAsSet(
                    281484468748297L);
            }
            if (subContractCalls != null && !subContractCalls.containsOID(source.getID()))
                subContractCalls.addEntity(source);
        }
    }
}
