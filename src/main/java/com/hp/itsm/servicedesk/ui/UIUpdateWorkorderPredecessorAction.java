/*
 * Resets a Boolean flag on predecessor relationship rows and, for saved entities, sets whether
 * attribute 854589449 can be edited. When the action's entity holds a set under attribute
 * 281478691291141, the flag is cleared in that set in memory and the method returns. Otherwise,
 * for a saved entity, the rows are loaded by query and each cleared row is saved. Attribute
 * 854589449 is then locked while rows exist and PredecessorRelUtilities reports open predecessors.
 * A new entity without that set is left unchanged.
 */
package com.hp.itsm.servicedesk.ui;

import com.hp.ifc.rep.actions.IAppActionInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppActionsCommand;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;
import com.hp.itsm.servicedesk.cl.PredecessorRelUtilities;

public class UIUpdateWorkorderPredecessorAction extends AppActionsCommand {
	/** Revision number of this class. */
	public static final String REVISION = "$Revision:  $"; 
	
    /*
     * (non-Javadoc)
     * @see com.hp.ifc.rep.actions.IAppCommand#execute(com.hp.ifc.rep.actions.IAppActionInfo)
     */
    public void execute(final IAppActionInfo actionInfo) {
    	// Without a parameter entity the action does nothing.
    	if (actionInfo.getParamEntity() != null) {
    		final IAppEntity entity = actionInfo.getParamEntity();
    	    final IAppEntitySet set = entity.getValueAsSet(281478691291141L);
    	    if (set != null) {
    			//
    			//	First make sure that all IsConfirmed flags of all predecessor relationships are set to false
    	    	//
    	    	final AppOID[] ids = set.getIdList();
    	    	for (int i=0; i<ids.length; i++) {
    	    		final Object value = set.getAttributeValue(ids[i], 281478921453733L);
    	    		// The instanceof test also filters null, so only rows holding TRUE are opened
    	    		// and changed; rows holding FALSE or nothing stay as they are.
    	    		if (value instanceof Boolean && ((Boolean) value).booleanValue() == true) {
    					final IAppEntity oEntity = set.open(ids[i], false);
    					oEntity.beginEdit(false);
    	    			oEntity.setValue(281478921453733L, Boolean.FALSE, false);
    	    			// transferChanges pushes the edit into the held set without saving, and
    	    			// the early return leaves the edit state of attribute 854589449 untouched
    	    			// on this path.
    	    			oEntity.transferChanges();
    	    		}
    	    	}
    	    	return;
    	    }
    	    if (!entity.isNew()) {
    	    	//
    	    	//	First make sure that all IsConfirmed flags of all predecessor relationships are set to false
    	    	//
    	    	final AppEntityHome home = entity.getSession().getEntityHome(281478685589508L);
    	    	
    	    	// Selects rows of entity home 281478685589508 whose attribute 281478685589509
    	    	// equals this entity's ID, loading only that attribute and the flag.
    	    	final AppWhere where = new AppWhere(281478685589509L, entity.getID());
    	    	final AppAttributeSelection sel = new AppAttributeSelection(281478685589511L);
    	    	sel.putValue(281478685589509L);
    	    	sel.putValue(281478921453733L);
    	    	
    	    	final IAppEntitySet es = home.find(sel, where, false, false);
    	    	final AppOID[] ids = es.getIdList();
    	    	for (int i=0; i<ids.length; i++) {
    	    		final Object value = es.getAttributeValue(ids[i], 281478921453733L);
    	    		if (value instanceof Boolean && ((Boolean) value).booleanValue() == true) {
    	    			final IAppEntity oEntity = es.open(ids[i], false);
    	    			oEntity.beginEdit(false);
    	    			oEntity.setValue(281478921453733L, Boolean.FALSE, false);
    	    			// Unlike the set branch, each changed row is saved individually here.
    	    			oEntity.saveEdit();
    	    		}
    	    	}
    	    	
    	    	//
    	    	//	Lock the lifecycle state while predecessors are still open, otherwise make it writable
    	    	//
    	    	if (ids.length > 0 && PredecessorRelUtilities.getPredecessorsAreOpen(entity)) {
    	    		entity.setReadOnly(new AppOID(854589449L), true);
    	    	} else {
    	    		entity.setReadOnly(new AppOID(854589449L), false);
    	    		
    	    		entity.setEnabled(new AppOID(854589449L), true);
    	    	}
    	    }
    	}
    }
}
