/*
 * Shows relation rows in a grid and lets the user add rows by dropping items onto it or by picking
 * them in an advanced find. Both paths end in fastWrapNStoreCIs, which adds one row to the
 * inherited oEntitySet per given OID. Each OID is stored in attribute 1135280139, and OIDs that an
 * existing row already holds there are skipped. allAlreadyContainedCIs and getContainedCIs read
 * that attribute from every current row to find such duplicates, so each call opens all rows.
 * wrapNStoreCIs and wrapNStoreCI add items one at a time, rechecking the rows for each item.
 */
package com.hp.itsm.servicedesk.ui;

import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppAdvancedFind;
import com.hp.ifc.ui.AppCursor;
import com.hp.ifc.ui.AppDataObject;
import com.hp.ifc.ui.AppDataObjectTransfer;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.ui.fld.AppGridPaneField;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppCriterium;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Composite;

/**
 * Specific control, that dynamically allows to add new contained CIs to a WorkorderCI multi-relation.
 * 
 */
public class UIWorkorderCIRelation extends AppGridPaneField { 

    public UIWorkorderCIRelation(AppSession session, Composite parent, int style) {
        super(session, parent, style);
        
        setButtonVisible(true, true, true, true, false, false, false);
        
        //
        //  Add drop target for dragged CIs
        //
        final DropTarget target = new DropTarget(grid.getDropTargetControl(), DND.DROP_COPY | DND.DROP_MOVE);
        target.setTransfer(new Transfer[] { AppDataObjectTransfer.getInstance() });
        target.addDropListener(new DropTargetAdapter() {
            public void drop(final DropTargetEvent event) {
                final AppOID[] oids = checkForDrag(event);
                if (oids.length != 0) {
                    onFieldDragDrop(oids);
                } else {
                    // Setting DROP_NONE reports to the drag source that no drop operation took
                    // place.
                    event.detail = DND.DROP_NONE;
                }
            }
        });
    }

    /**
     * A CI has been dropped on the field.
     * 
     * @param oids
     *            the dropped OIDs
     */
    protected void onFieldDragDrop(final AppOID[] oids) {
        // Any error, including runtime ones, is shown in a message box instead of escaping the SWT
        // drop listener, and the wait cursor is closed in every case.
        try {
            AppCursor.openWaitCursor(this);
            fastWrapNStoreCIs(oids);
        } catch (final Throwable t) {
            AppMessageBox.showError(t);
        } finally {
            AppCursor.closeWaitCursor(this);
        }
    }

    /**
     * Check which rows are being dragged.
     * 
     * @param e
     * @return the rows being dragged, or an empty array for nothing
     */
    protected AppOID[] checkForDrag(final DropTargetEvent e) {
    	AppOID[] myReturnedValues = new AppOID[0];
    	
    	final AppDataObject oDataObject = (AppDataObject) e.data;

    	if (oDataObject != null) {
            final IAppEntitySet es = oDataObject.getEntitySet();
            // Only allow configuration item(s) to be dropped to the field
            if ( (es != null) && (getEntityInfo() != null) &&
            	(es.getEntityInfo().getID().longValue() == 796000260L 
            	    || es.getEntityInfo().getID().longValue() == 1135280134L  )   ) {
            	myReturnedValues = oDataObject.getIDs();
            	// a single CI that is already contained is not accepted
            	if(1 == myReturnedValues.length && allAlreadyContainedCIs().contains(myReturnedValues[0])) {
            		myReturnedValues = new AppOID[0];
            		
            	}
            }    		
    	}
    	return myReturnedValues;
    }
    
    protected List<AppOID> allAlreadyContainedCIs() {
		List<AppOID> allAlreadyContainedCIs = new ArrayList<AppOID>(); 
    	final AppOID[] allAlreadyContainedCIOids = oEntitySet.getIdList();
    	// A null ID list counts as no rows; the result keeps the stored values in row order and
    	// can contain duplicates.
    	int noOfallAlreadyContainedCIs = allAlreadyContainedCIOids == null ? 0 : allAlreadyContainedCIOids.length;
    	for (int i = 0; i < noOfallAlreadyContainedCIs; i++) {
    		allAlreadyContainedCIs.add(oEntitySet.open(allAlreadyContainedCIOids[i]).getSubOID(1135280139L)); // WFWOCI_CI
    	}
    	return allAlreadyContainedCIs;		
	}
    
    
    /**
     * Called to relate a row from the advanced find window.
     */
    protected void onRelateRow() {
        // A read-only field ignores the request.
        if (!getReadonly()) {
            // The current cursor is saved so the finally block can restore it on success or error.
            final Cursor cursor = getCursor();
            AppAdvancedFind oAdvancedFind = new AppAdvancedFind(
                    getShell());

            try {
                AppCursor.openWaitCursor(this);
                enableButtons();
                oAdvancedFind.setEntityInfo(AppObjectModel.getEntityInfo(new AppOID(796000260L))); // Configuration Item entity

                //
                //  Setup Where clause to exclude items already in the grid
                //
                final AppWhere where = new AppWhere(3, 1);
				
				// The held OIDs are split with AppCriterium.getChunk from index 0 upward, and the
				// loop ends at the first null chunk; each chunk becomes a negated criterion on the
				// find's primary key.
				List<AppOID> containedCIs = allAlreadyContainedCIs();
				AppOID[] CIs = containedCIs.toArray(new AppOID[containedCIs.size()]);
				int n = 0;
				boolean lastRun = false;
				while (!lastRun) {
					AppOID[] CIsChunk = AppCriterium.getChunk(CIs, n);
					if (CIsChunk == null) {
					    lastRun = true;
					    continue;
					}
					
					AppCriterium criterium = new AppCriterium(oAdvancedFind
							.getEntityInfo().getPrimaryKeyID().longValue(),
							CIsChunk);
					criterium.setNegator(true);
		            where.putValue(1, criterium);
					n++;
				}

                oAdvancedFind.setWhere(where);

                // Several items can be chosen; the selection is stored only when the dialog closes
                // with OK.
                oAdvancedFind.setMultiSelect(true);

                final int result = oAdvancedFind.show();

                AppCursor.openWaitCursor(this);
                
                if (result == Window.OK) {
                    fastWrapNStoreCIs(oAdvancedFind.getSelectedItems());
                }
            } catch (final Throwable t) {
                // Errors are shown under the field's label text.
                AppMessageBox.showError(getLabelText(), t);
            } finally {
                oAdvancedFind = null;
                setCursor(cursor);
            }
        }
    }

    /**
     * Maps each held value to itself and is used as a set with constant-time lookup; the caller
     * adds to this fresh map while storing, so later duplicates in the same input are caught.
     */
    protected Map<AppOID, AppOID> getContainedCIs(int len) {
        final AppOID[] allAlreadyContainedCIOids = oEntitySet.getIdList();
        int noOfallAlreadyContainedCIs = allAlreadyContainedCIOids == null ? 0 : allAlreadyContainedCIOids.length;
        Map<AppOID, AppOID> allAlreadyContainedCIs = new HashMap<AppOID, AppOID>(); 
        for (int i = 0; i < noOfallAlreadyContainedCIs; i++) {
        	AppOID aOid = oEntitySet.open(allAlreadyContainedCIOids[i]).getSubOID(1135280139L); // WFWOCI_CI
        	allAlreadyContainedCIs.put(aOid, aOid);        	
        }
        return allAlreadyContainedCIs;
    }
    

    private void fastWrapNStoreCIs(final AppOID[] someCIDs) {
    	AppOID lastId = null;
        if (someCIDs != null) {
            // The data window is created only to read its attribute selection for entity
            // 1135280139 and is closed right after; when none is created, the set's own selection
            // is used.
            final IAppDataWindow dw = AppUIManager.createDataWindow(
                    getShell(), AppObjectModel.getEntityInfo(new AppOID(1135280139L)));

            final AppAttributeSelection sel = dw == null ? oEntitySet
                    .getAttributeSelection() : dw.getAttributeSelection();
            
            final Map<AppOID, AppOID> containedCIs = getContainedCIs(someCIDs.length);
            if (dw != null) {
            	dw.close();
            }
            
            for (int i = 0; i < someCIDs.length; i++) {
                // Null OIDs and OIDs already held are skipped; because each added OID also goes
                // into the map, an input like [B, B, null] adds exactly one row.
                if (someCIDs[i] != null && containedCIs.get(someCIDs[i]) == null) {   // only adding if not contained already
                    final IAppEntity newWOCIEntity = oEntitySet.addNew(sel);
                    try {
                    	newWOCIEntity.setValue(1135280139L, someCIDs[i]);
                    } catch (final AppException ex) {
                        oEntitySet.delete(newWOCIEntity.getID());
                        throw ex;
                    }
                    newWOCIEntity.transferChanges();
                    lastId = newWOCIEntity.getID();
                    containedCIs.put(someCIDs[i], someCIDs[i]);
                }
            }
            // The grid moves to the last row added; if every OID was skipped it stays where it
            // was.
            if (lastId != null) {
            	grid.moveToID(lastId);
            }
            return;
        }
        return;
    }


    
    /**
     * Moves the grid after each stored item rather than once at the end.
     */
    private void wrapNStoreCIs(final AppOID[] someCIDs) {
        if (someCIDs != null) {
        	AppOID wrappedId;
            for (int i = 0; i < someCIDs.length; i++) {
            	wrappedId = wrapNStoreCI(someCIDs[i]);
            	if (wrappedId != null) {
            		grid.moveToID(wrappedId);
            	}
            }
            return;
        }
        return;
    }

    
    private AppOID wrapNStoreCI(final AppOID someCID) {
    	AppOID returnedOID = null;

        // Each call reopens all rows through allAlreadyContainedCIs; a null or already held OID
        // returns null and adds nothing.
        if (someCID != null && !allAlreadyContainedCIs().contains(someCID)) {
            final IAppDataWindow dw = AppUIManager.createDataWindow(
                    this, AppObjectModel.getEntityInfo(new AppOID(1135280139L))); // WOCI

            final AppAttributeSelection sel = dw == null ? oEntitySet
                    .getAttributeSelection() : dw.getAttributeSelection();

            final IAppEntity newWOCIEntity = oEntitySet.addNew(sel);
            try {
            	newWOCIEntity.setValue(1135280139L, someCID);
            } catch (final AppException ex) {
                oEntitySet.delete(newWOCIEntity.getID());
                throw ex;
            }
            newWOCIEntity.transferChanges();
            // The new row's ID is returned so that wrapNStoreCIs can move the grid to it.
            returnedOID = newWOCIEntity.getID();
            if (dw != null) {
            	dw.close();
            }
            
        }
        return returnedOID;
    }
    
    
}
