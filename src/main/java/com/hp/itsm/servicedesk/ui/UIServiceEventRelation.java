/*
 * Shows a grid of relations between the parent record and records of four entity types, and lets
 * the user add relations by drag and drop, open the related record and remove relations. A drop
 * first passes checkForDrag, which filters on read-only state and entity type; onFieldDragDrop
 * then asks for a relation type in ChooseRelationTypeDialog and adds one relation entity per
 * dragged ID to the entity set kept in oEntitySet. getSubSelection names the attributes loaded for
 * each relation. RelationView turns each loaded record into six columns by reading fixed field
 * positions, and its hidden last column carries the row OID that onModifyRow and onUnrelateRow
 * use.
 */
package com.hp.itsm.servicedesk.ui;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.templates.AppTemplateInfo;
import com.hp.ifc.rep.templates.AppTemplates;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppCursor;
import com.hp.ifc.ui.AppDataForm;
import com.hp.ifc.ui.AppDataObject;
import com.hp.ifc.ui.AppDataObjectTransfer;
import com.hp.ifc.ui.AppDialog;
import com.hp.ifc.ui.AppGridView;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppTableView;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.GridRecordSet;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.ui.fld.AppComboBoxField;
import com.hp.ifc.ui.fld.AppGridPaneField;
import com.hp.ifc.ui.widgets.IColumn;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppCriterium;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Grid pane field whose rows are relation entities; setValue must supply the entity set before
 * rows can be added, opened or removed, since those paths all go through oEntitySet or the grid's
 * set.
 */
public class UIServiceEventRelation extends AppGridPaneField {
    
	/*
	 * Revision stamp
	 */
	public static final String REVISION = "$Revision: 13 $";

    public UIServiceEventRelation(AppSession oAppSession, Composite oParent, int iStyle) {
        super(oAppSession, oParent, iStyle);
        
        // Sets the remove button's caption from a dictionary label ID.
        setTextRemove(281478889996752L, true);
        
		// A double-click opens the related record through onModifyRow rather than the grid's
		// default handling.
		grid.addDoubleClick(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				modify();
			}
		});
        // The grid's own Enter and Delete handling and its context menu are switched off; keyDown
        // maps Enter to onModifyRow and Delete to onUnrelateRow.
        grid.setOpenOnKeyEnter(false);
        grid.setDeleteOnKeyDelete(false);
        grid.setShowContextMenu(false);
        
        setButtonVisible(
                false,
                true,
                true,
                true,
                true,
                false,
                false);
        
        DropTarget	oTarget;

        // Accepts copy or move drops of AppDataObjectTransfer data on the grid; the drop is
        // refused with DROP_NONE whenever checkForDrag returns null.
        oTarget = new DropTarget(grid.getDropTargetControl(), DND.DROP_COPY | DND.DROP_MOVE);
        oTarget.setTransfer(new Transfer[] { AppDataObjectTransfer.getInstance() });
        oTarget.addDropListener(new DropTargetAdapter() {
                                    public void drop(DropTargetEvent e) {
                                        AppDataObject	oDataObject;

                                        oDataObject = checkForDrag(e);
                                        if (oDataObject != null) {
                                            onFieldDragDrop(oDataObject);
                                        }
                                        else {
                                            e.detail = DND.DROP_NONE;
                                        }
                                    }
                                });       
    }

    /**
     * Adds one relation per dragged ID after the user picks a relation type. It is only reached
     * after checkForDrag accepted the drop, so the dragged entity ID is one of the four that
     * getRelationToAttribute maps, and lRelToAttribute is never its -1 fallback on this path. Any
     * error is shown in a message box, and the wait cursor is closed in finally in every case.
     */
    protected void onFieldDragDrop(AppDataObject oObject) {
        try {
            AppCursor.openWaitCursor(this);
            
            IAppEntitySet 		oDragSource 		= oObject.getEntitySet();
            AppEntityInfo 		oDragEntity			= oDragSource.getEntityInfo();
            long 				lRelToAttribute 		= getRelationToAttribute(oDragEntity.getID());
            AppOID[] 			aoSelectedIDs 		= oObject.getIDs();
            // An empty selection, reused for each new relation entity.
            AppAttributeSelection 	oAttributeSelection = new AppAttributeSelection();
            
            ChooseRelationTypeDialog oChooseRelationTypeDlg = new ChooseRelationTypeDialog( getShell() );
            // Cancelling the dialog adds nothing.
            if ( oChooseRelationTypeDlg.open() == Dialog.OK ) {
                AppOID	oDefaultRelationType = oChooseRelationTypeDlg.getRelationType();
                for (int i = 0; i < aoSelectedIDs.length; i++) {    
                    IAppEntity	oEntity;
    
    					// Each new relation is edited and its changes transferred on its own, so
    					// three dragged IDs give three new rows with the same relation type.
    					oEntity = getEntitySet().addNew(oAttributeSelection);
                    oEntity.beginEdit();
    					// relation type attribute
    					oEntity.setValue(923336769L, oDefaultRelationType);
                    // Points the relation at the dragged record through the attribute that matches
                    // the dragged entity type.
                    oEntity.setValue(lRelToAttribute, aoSelectedIDs[i]);
                    oEntity.transferChanges();			
                }
                // Re-sorts the grid so the new rows take their place in the current sort order.
                grid.refreshSort();
            }

        } catch (Throwable t) {
            AppMessageBox.showError(t);
        } finally {
            AppCursor.closeWaitCursor(this);
        }    
    }

    /**
     * Returns the dragged data object only if it is non-null, has an entity set and the field is
     * editable. The dragged entity ID must also differ from the parent's getEntity value and be
     * one of the four listed IDs; every other case returns null, and the drop listener turns that
     * into DROP_NONE.
     */
    protected AppDataObject checkForDrag(DropTargetEvent e) {
        IAppEntitySet        oEntitySet;
        AppDataObject        oDataObject;
        
        oDataObject = (AppDataObject) e.data;
        if (oDataObject != null) {
            oEntitySet = oDataObject.getEntitySet();
            if (oEntitySet!= null) {
                if (!getReadonly()) {
                    if (oEntitySet.getEntityInfo().getID().longValue() != getEntitySet().getParent().getEntity().longValue()) {
                        // accept only servicecalls, problems, changes and incidents
                        if (	
                        		oEntitySet.getEntityInfo().getID().longValue() == 563019801L || 
                        		oEntitySet.getEntityInfo().getID().longValue() == 717488173L ||
                        		oEntitySet.getEntityInfo().getID().longValue() == 724041768L ||
                        		oEntitySet.getEntityInfo().getID().longValue() == 743309320L) {
                            return oDataObject;
                        }
                    }
                }
            }
        }
        return null;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.hp.ifc.ui.fld.AppGridPaneField#createTableView(Composite)
     */    
    public AppTableView createTableView(Composite oParent) {
        // Replaces the default table view with RelationView, which knows the relation record
        // layout.
        return new RelationView(oParent);
    }

    
    /**
     * An entity set becomes the field's value and the grid's content; any other value goes to the
     * superclass. Buttons are re-enabled in both cases so they match the new value and state.
     */
    public void setValue(Object oValue) {
        if (oValue instanceof IAppEntitySet) {
            grid.setPreAutoFormat(false);
            // oEntitySet is the set that onModifyRow later opens relations from.
            oEntitySet = (IAppEntitySet) oValue;
            grid.setEntitySet(oEntitySet);
        } else super.setValue(oValue);

        enableButtons();
    }
    
    public Object getValue() {
        // Returns the grid's entity set, so the value read back is whatever the grid holds, not a
        // copy.
        return grid.getEntitySet();
    }
    
    private void modify() {
       onModifyRow();
    }
    
    protected void onRelateRow() {
    	onAddRow();
    }
    /**
     * Enter opens the selected row and Delete removes the relation of the selected rows; other
     * keys are ignored.
     */
    protected void keyDown(KeyEvent oEvent) {
        int iCode = oEvent.keyCode;

        // Enter opens the selected row, Delete unrelates the selection

        switch (iCode) {
          case SWT.CR:
        	  onModifyRow();
        	  break;
          case SWT.DEL:
              onUnrelateRow();
              break;
        }
    }

    protected void onRemoveRow() {
        super.onModifyRow();
    }
    
    /**
     * Removes each selected relation from the grid's entity set, and does nothing when the field
     * is read-only or no items are returned.
     */
    protected void onUnrelateRow() {
        if (getReadonly() == false) {
            AppOID[] aOids = grid.getItems(2);
            Cursor cCurrent = getCursor();
            if (aOids != null) {
                try {
                    AppCursor.openWaitCursor(this);
                    for (int i = 0; i < aOids.length; i++) {
						try {
							// Each removal has its own try block, so one failing OID shows an
							// error and the loop goes on with the rest.
							AppDataForm.removeEntity(grid.getEntitySet(),aOids[i]);
						} catch (Throwable exep) {
							AppMessageBox.showError(null, exep);
						}
                    }
                } finally {
                    // Puts back the cursor saved before the wait cursor was opened.
                    setCursor(cCurrent);
                }
            }
        }
    }
    
    /**
     * Opens the form of the record at the other end of the selected relation; with no selection it
     * returns at once.
     */
    protected void onModifyRow() {
    	
    	AppOID id = grid.getSelectedID();
    	if (id == null) return;
    	
        Cursor cCurrent = getCursor();
        try {
            AppCursor.openWaitCursor(this);
            
            // related problem, change, servicecall and incident of the relation
            AppAttributeSelection sel = new AppAttributeSelection();
            sel.putValue(936837135L);
            sel.putValue(166265L);
            sel.putValue(936837133L);
            sel.putValue(936837137L);
			IAppEntity	oRelation = oEntitySet.open(id, sel);			
			
        	// The parent's own ID, used to skip the side of the relation that points back at the
        	// parent.
        	long 		lParentId = oEntitySet.getParent().getID().longValue();
        	AppOID		oProblem = oRelation.getSubOID(936837135L);
        	AppOID		oChange = oRelation.getSubOID(166265L);
        	AppOID		oServicecall = oRelation.getSubOID(936837133L);
        	AppOID		oIncident = oRelation.getSubOID(936837137L);
 			IAppEntity	eProblem = oRelation.getValueAsEntity(936837135L);
        	IAppEntity	eChange = oRelation.getValueAsEntity(166265L);
        	IAppEntity	eServicecall = oRelation.getValueAsEntity(936837133L);
        	IAppEntity	eIncident = oRelation.getValueAsEntity(936837137L);
			// The first sub-OID that is set and is not the parent opens its form, checked in the
			// order 936837135, 166265, 936837137, 936837133. For example, if 936837135 holds the
			// parent ID and 166265 holds record X, the first test fails and X opens in a 724041768
			// form. If every side is empty or equals the parent, nothing opens.
			if (oProblem != null && (lParentId != oProblem.longValue())) {
				showForm(717488173L, oProblem, eProblem);
			} else if (oChange != null && (lParentId != oChange.longValue())) {
				showForm(724041768L, oChange, eChange);
			} else if (oIncident != null && (lParentId != oIncident.longValue())) {
				showForm(743309320L, oIncident, eIncident);
			} else if (oServicecall != null && (lParentId != oServicecall.longValue())) {
				showForm(563019801L, oServicecall, eServicecall);
			}

        } catch (Throwable t) {
            // Errors are shown under the field's label text; the finally block restores the saved
            // cursor.
            AppMessageBox.showError(getLabelText(), t);
        } finally {
            setCursor(cCurrent);
        }
    }
    
	
	/**
	 * Opens a data window for the given entity type, mirroring the field's read-only state. A
	 * related entity that is still new and unsaved is opened from the in-memory object with
	 * changes only transferred on save, since it cannot be loaded by OID; any other record is
	 * opened by OID.
	 */
	private void showForm(long entity, AppOID oid, IAppEntity eItem) {
		IAppDataWindow form = AppUIManager.createDataWindow(getShell(), AppObjectModel.getEntityInfo(new AppOID(entity)));
		if (form != null) {
			if (eItem != null && eItem.isNew() == true) {
				form.setOnlyTransferChangesWhenSave(true);
				form.open(eItem, getReadonly());
				form.show();
			} else {
				form.open(oid, getReadonly());
				form.show();
			}
		}
	}
    
    /*
     * (non-Javadoc)
     * 
     * @see com.hp.ifc.ui.fld.AppGridPaneField#getSubSelection(AppAttributeInfo)
     */    
    public AppAttributeSelection getSubSelection(AppAttributeInfo attributeInfo) {
        // Builds the attributes loaded for each relation row: attributes 923336769 and 78187 each
        // with a nested 281478465519712 selection, plus 78191 and 21.
        AppAttributeSelection    aas = new AppAttributeSelection();

        aas.putValue(923336769L, new AppAttributeSelection(281478465519712L));
        aas.putValue(78187L, new AppAttributeSelection(281478465519712L));
        aas.putValue(78191L);

        // attributes shared by all related item kinds
        AppAttributeSelection    aasSubSel = new AppAttributeSelection();
        
        aasSubSel.putValue(21L);
        aasSubSel.putValue(749535233L);
        aasSubSel.putValue(556335107L);
        
        // Each related kind gets a clone of the shared set plus one extra attribute of its own, so
        // adding that extra attribute to one clone leaves the shared set and the other kinds
        // unchanged.
        AppAttributeSelection    aasTem = (AppAttributeSelection) aasSubSel.clone();

        aasTem.putValue(717488241L, new AppAttributeSelection(281478465519712L));
        aas.putValue(936837135L, aasTem);
        
        aasTem = (AppAttributeSelection) aasSubSel.clone();
        aasTem.putValue(724041782L, new AppAttributeSelection(281478465519712L));
        aas.putValue(166265L, aasTem);
        
        aasTem = (AppAttributeSelection) aasSubSel.clone();
        aasTem.putValue(662896684L, new AppAttributeSelection(281478465519712L));
        aas.putValue(936837133L, aasTem);
        
        aasTem = (AppAttributeSelection) aasSubSel.clone();
        aasTem.putValue(743309345L, new AppAttributeSelection(281478465519712L));
		aas.putValue(936837137L, aasTem);

		
		aas.putValue(21L);
		
        return aas;
    }


    // maps the dragged entity to the relation attribute that points at it
    private static long getRelationToAttribute(AppOID oid) {
    	// The four IDs checkForDrag accepts each map to a relation attribute; any other ID gives
    	// -1.
    	if (oid.longValue() == 563019801L)	return 936837133L;
    	if (oid.longValue() == 743309320L)	return 936837137L;
    	if (oid.longValue() == 724041768L)	return 166265L;
    	if (oid.longValue() == 717488173L)	return 936837135L;
    	return -1;
    }
    
	
    /**
     * Modal dialog with a single required combo box for choosing the relation type used by
     * onFieldDragDrop.
     */
    private static class ChooseRelationTypeDialog extends AppDialog {
        
        private AppComboBoxField relationTypes;

        public ChooseRelationTypeDialog(Shell parentShell) {
            super(parentShell);
            setIcon("Relation");
            setResizable();
            // Dialog title from a dictionary label ID.
            setText(281478889996755L);

        }
        
        protected Point getMinimumSize() {
            return new Point(300, 100);
        }

        
        protected Control createDialogArea(Composite parent) {
            Composite composite = new Composite(parent, SWT.NULL);
            FormLayout layout = new FormLayout();
            composite.setLayout(layout);
            
            // Lists entities of type 77401, filtered by a where criterion that attribute 77346 is
            // false.
            relationTypes = new AppComboBoxField(AppUIManager.getSession(), composite, SWT.NONE);
            relationTypes.setLabelText(923336714L);
            relationTypes.setEntityInfo(AppObjectModel.getEntityInfo(new AppOID(77401L)));
            relationTypes.setRequired(true);
            
            AppWhere owhere = relationTypes.getWhere(); 
            owhere.putValue(1, new AppCriterium(77346L, new Boolean(false)));
            relationTypes.setWhere(owhere);
            
            FormData formData = new FormData();
            Point size = relationTypes.computeSize(SWT.DEFAULT, SWT.DEFAULT);
                        
            formData = new FormData();
            // Anchored 5 pixels from the top, 10 from the left and 20 in from the right edge, at
            // the combo's preferred height.
            formData.top = new FormAttachment(0, 5);
            formData.left = new FormAttachment(0, 10);
            formData.right = new FormAttachment(100, -20);
            formData.height = size.y;
            relationTypes.setLayoutData(formData);
            
            // preselect the relation type from the role's default template
            AppOID id = AppUIManager.getSession().getRoleInfo().getDefaultTemplate(AppObjectModel.getEntityInfo(new AppOID(923336728L)));
            if (id != null) {
            	AppTemplateInfo temp = AppTemplates.getTemplate(id);
                Object value = temp.getValue(923336769L);
                relationTypes.setValue(value);
            }
            
            // The superclass builds its own dialog area on the same parent, and that area is what
            // gets returned.
            return super.createDialogArea(parent);
        }

        /**
         * Returns the chosen combo value as an OID, read after the dialog closes with OK.
         */
        public AppOID getRelationType() {
            return relationTypes.getValueAsOID();
        }
    }
    
    /**
     * 
     * Table view listing the related items
     */
    private static class RelationView extends AppTableView {

        /**
         * Builds six columns whose positions 0 to 5 match the cases in copyValue; the sixth, with
         * an empty caption, is hidden and only carries the row OID.
         */
        public RelationView(Composite oParent) {
            super(oParent);
            
            // Double-click is turned off on the view itself; opening a row is handled by the
            // listener the field adds to its grid.
            setDoubleClick(false);
            
            AppGridView.GridViewColumn cType = new EventRelationColumn(AppUtilities.toCaptionWithoutAmpersand(AppUIManager.getSession().getDictionary().getLabelText(20740L)), 0);
            cType.setAutoFit(true);
            AppGridView.GridViewColumn cToEntity = new EventRelationColumn(AppUtilities.toCaptionWithoutAmpersand(AppUIManager.getSession().getDictionary().getLabelText(1000111L)), 1);
            cToEntity.setAutoFit(true);
            AppGridView.GridViewColumn cId = new EventRelationColumn(AppUtilities.toCaptionWithoutAmpersand(AppUIManager.getSession().getDictionary().getLabelText(739246081L)), 2);
            cId.setAutoFit(true);
            AppGridView.GridViewColumn cDescription = new EventRelationColumn(AppUtilities.toCaptionWithoutAmpersand(AppUIManager.getSession().getDictionary().getLabelText(20220L)), 3);
            cDescription.setAutoFit(true);
            AppGridView.GridViewColumn cStatus = new EventRelationColumn(AppUtilities.toCaptionWithoutAmpersand(AppUIManager.getSession().getDictionary().getLabelText(217L)), 4);
            cStatus.setAutoFit(true);
            AppGridView.GridViewColumn cOID = new EventRelationColumn("", 5);
            cOID.setVisible(false);

            gCtrl.addColumns(new IColumn[] {cType});            
            gCtrl.addColumns(new IColumn[] {cToEntity});            
            gCtrl.addColumns(new IColumn[] {cId});
            gCtrl.addColumns(new IColumn[] {cDescription});
            gCtrl.addColumns(new IColumn[] {cStatus});
            gCtrl.addColumns(new IColumn[] {cOID});
        }

        
        /*
         * (non-Javadoc)
         * 
         * @see com.hp.ifc.ui.AppTableView#copyValue(com.hp.ifc.ui.GridRecordSet, com.hp.ifc.util.marshal.recordset.AppField[], int)
         */
	    protected void copyValue(GridRecordSet oAppEntityRecord, AppField[] oAField, int iIndex) {
	        // Fills column iIndex of one grid record from the relation's raw fields. Only indexes
	        // 0 to 5 are handled, and any other index leaves the record unchanged.
	        switch (iIndex) {
	            case 0 : // type
	            	oAppEntityRecord.setField(getType(oAField), iIndex);
	                break;

	            case 1 : // entity
	            	long entity = getToEntityId(oAField);
	            	// The entity column shows a 16-pixel image of the related entity type next to
	            	// its name.
	            	oAppEntityRecord.setField(AppUIManager.getImageProvider().getImage(AppObjectModel.getEntityInfo(entity),16), 
	            							getToEntity(oAField), iIndex);
	                break;

	            case 2 : // id
	            	oAppEntityRecord.setField(getId(oAField), iIndex);
	                break;

	            case 3 : // description
	            	oAppEntityRecord.setField(getDescription(oAField), iIndex);
	                break;

	            case 4 : // status
	            	oAppEntityRecord.setField(getStatus(oAField), iIndex);
	            	break;
	            	
	            case 5 : // OID
	            	// Field 19 holds the relation OID as a double; it is cast to long to become
	            	// the row OID, which selection and removal use, and is also stored as the
	            	// hidden column's value.
	            	double value = oAField[19].getDouble();
	            	oAppEntityRecord.setOid(new AppOID((long)value));
	            	oAppEntityRecord.setField(new Double(value), iIndex);
	            	break;
	            	
	        }
	    }
	    
	    /**
	     * Takes field 0 when the relation runs from the parent's entity type and field 1
	     * otherwise; any value that is not a String shows as empty text.
	     */
	    private String getType(AppField[] oAField) {
	    	Object o = (getParentEntity() == getFromEntity(oAField)) ? oAField[0].getValue() : oAField[1].getValue();
	    	if (o instanceof String) return (String) o;
	    	return "";
    	}
	    
	    /**
	     * Picks the ID field from the related kind's block of four fields, at offsets 4, 8, 12 or
	     * 16. Numeric IDs are returned as Long so they display without a fraction, and an unknown
	     * kind gives null.
	     */
	    private Object getId(AppField[] oAField) {
	    	long toEntity = getToEntityId(oAField); 
	    	
	    	Object id = null; 
	    	if 		(toEntity == 717488173L) 	id = oAField[4].getValue();
	    	else if (toEntity == 724041768L) 	id = oAField[8].getValue();
	    	else if (toEntity == 563019801L) 	id = oAField[12].getValue();
	    	else if (toEntity == 743309320L) 	id = oAField[16].getValue();
	    	
	    	if (id instanceof Number) return new Long(((Number) id).longValue());
	    	return id;
    	}
	    
	    /**
	     * Same block layout as getId, one field further along; an unknown kind gives an empty
	     * string.
	     */
	    private Object getDescription(AppField[] oAField) {
	    	long toEntity = getToEntityId(oAField); 
	    	
	    	if 		(toEntity == 717488173L) 	return oAField[5].getValue();
	    	else if (toEntity == 724041768L) 	return oAField[9].getValue();
	    	else if (toEntity == 563019801L) 	return oAField[13].getValue();
	    	else if (toEntity == 743309320L) 	return oAField[17].getValue();
	    	
	    	return "";
    	}
	    
	    /**
	     * Same block layout, two fields after the ID; an unknown kind gives an empty string.
	     */
	    private Object getStatus(AppField[] oAField) {
	    	long toEntity = getToEntityId(oAField); 
	    	
	    	if 		(toEntity == 717488173L) 	return oAField[6].getValue();
	    	else if (toEntity == 724041768L) 	return oAField[10].getValue();
	    	else if (toEntity == 563019801L) 	return oAField[14].getValue();
	    	else if (toEntity == 743309320L) 	return oAField[18].getValue();
	    	
	    	return "";
    	}
	    
	    private long getParentEntity() {
	    	return getEntitySet().getParent().getEntityInfo().getID().longValue();
	    }
	    
	    /**
	     * Reads field 2 as the entity the relation runs from, accepting Long or Double; if it is
	     * missing or of another type, it is taken to be the parent's entity, so getType then uses
	     * field 0.
	     */
	    private long getFromEntity(AppField[] oAField) {
	    	Object o = oAField[2].getValue();
	    	if (o instanceof Long) return ((Long) o).longValue();
	    	if (o instanceof Double) return ((Double) o).longValue();
	    	return getParentEntity();
    	}
	    
	    // the relation links the parent with exactly one other item; subtracting the parent leaves that item's entity
	    private long getToEntityId(AppField[] oAField) {
	    	// Fields 3, 7, 11 and 15 each mark one related kind. Each set mark adds that kind's
	    	// entity ID, and the parent entity ID is subtracted. Example: parent 717488173 with
	    	// fields 3 and 11 set gives 563019801 + 717488173 - 717488173 = 563019801. If only the
	    	// parent's own field is set, the result is 0, and if none is set it is negative.
	    	long parentEntity = getParentEntity();
	    	
	    	boolean bServicecall = oAField[11].getValue() != null;
	    	boolean bProblem = oAField[3].getValue() != null;
	    	boolean bChange = oAField[7].getValue() != null;
	    	boolean bIncident = oAField[15].getValue() != null;
	    	
	    	long lServ 		= bServicecall 	? 563019801L 	: 0;
	    	long lIncident 	= bIncident 	? 743309320L 	: 0;
	    	long lProblem 	= bProblem 		? 717488173L 	: 0;
	    	long lChange 	= bChange 		? 724041768L 	: 0;
	    	return lServ+lProblem+lChange+lIncident-parentEntity;
    	}

	    /**
	     * Turns getToEntityId into the entity's display text; zero or negative results, such as a
	     * relation with no other side set, show as a "not found" message holding the number.
	     */
	    private String getToEntity(AppField[] oAField) {
        	long entity = getToEntityId(oAField);
        	
	    	if (entity > 0) return AppObjectModel.getEntityInfo(new AppOID(entity)).getText(); 
	    	return new StringBuilder("entity id ").append(entity).append(" not found").toString();
	    }

	    /**
	     * A column bound to one field position of a GridRecordSet, reading the image and data that
	     * copyValue stored at that position.
	     */
	    private class EventRelationColumn extends AppGridView.GridViewColumn {
	        private int       index;
	        
	        public EventRelationColumn(String sCaption, int index) {
				super(RelationView.this, sCaption);
	            this.index = index;
	        }


	        /*
	         * (non-Javadoc)
	         * 
	         * @see com.hp.ifc.ui.AppGridView.GridViewColumn#getImage(java.lang.Object)
	         */
	        public Image getImage(Object oElement) {
	            GridRecordSet oAppEntityRecord = (GridRecordSet) oElement;
	            // Only the entity column has an image set by copyValue.
	            return oAppEntityRecord.getFields()[index].getImage();
	        }

	        
	        /*
	         * (non-Javadoc)
	         * 
	         * @see com.hp.ifc.ui.widgets.IColumn#getValue(java.lang.Object)
	         */
	        public Object getValue(Object oElement) {
	            GridRecordSet oAppEntityRecord = (GridRecordSet) oElement;
	            return oAppEntityRecord.getFields()[index].getData();
	        }
	    }
    }
    
}
