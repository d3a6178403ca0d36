/*
 * Shows the relation rows of one entity set (oEntitySet) and lets the user add, open, relate and
 * unrelate them. Which relation attribute is read and written depends on the field's attribute ID:
 * 801767442 uses 801767440, and 801767444 uses 801767438. Adding goes through onAddRow, which
 * opens a new-record window for entity 796000260. When that window closes after a save,
 * addRowFormClosing creates the relation row pointing at the new record. Relate opens a
 * multi-select chooser filtered through WFCiComponents, modify opens the record behind the
 * selected row, and enableButtons recomputes button states using flag 796000273 on the set's
 * parent entity.
 */
package com.hp.itsm.configuration.ui;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppDataTypes;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppAdvancedFind;
import com.hp.ifc.ui.AppCursor;
import com.hp.ifc.ui.AppDataForm;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppTableView;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppChooser;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.ui.IAppEntitySetControl;
import com.hp.ifc.ui.fld.AppGridPaneField;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;
import com.hp.itsm.configuration.cl.WFCiComponents;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class UICiComponent extends AppGridPaneField {
    /**
     * Set only while onRelateRow's chooser is in use and reset to null after it returns; an
     * exception thrown before that reset leaves it set.
     */
    private IAppChooser oAdvancedFind;

    /**
     * Turns off the default view and the grid context menu, and routes double-clicks to
     * onModifyRow.
     */
    public UICiComponent(AppSession session, Composite parent, int style) {
        super(session, parent, style);
        setUseDefaultView(false);
        // remove the context menu from the grid
        grid.setShowContextMenu(false);
        grid.addDoubleClick(new IDoubleClickListener() {

            public void doubleClick(DoubleClickEvent ev) {
                onModifyRow();

            }

        });
        setButtonVisible(true, true, true, false, true, false, false);

    }

    /**
     * Supplies CiRelationView, which calls setDoubleClick(false) and has no context menu, so the
     * listener added in the constructor handles double-clicks.
     */
    public AppTableView createTableView(Composite parent) {
        return new CiRelationView(parent);
    }

    /**
     * Held in a field so that addRowFormClosing can remove this same instance from the window it
     * was added to.
     */
    private Listener addRowFormClosingListener = new Listener() {
        public void handleEvent(Event event) {
            addRowFormClosing(event);
        }

    };

    /**
     * Opens an empty form for entity 796000260 and registers addRowFormClosing, so the relation
     * row is created only when the form closes after a save. Errors are shown in a message box,
     * and enableButtons runs whether or not the window could be created.
     */
    protected void onAddRow() {
        IAppDataWindow dw = AppUIManager.createDataWindow(getShell(),
                AppObjectModel
                        .getEntityInfo(new AppOID(796000260L)));
        if (dw != null) {
            // Only values changed in the window are sent on save.
            dw.setOnlyTransferChangesWhenSave(true);
            try {
                IAppEntitySetControl cEntitySetControl = null;
                // The host form's entity set control is passed to openNew only when it holds a set
                // of entity 796000260; in every other case the window opens without it.
                if (getForm() instanceof AppDataForm) {
                    cEntitySetControl = ((AppDataForm) getForm()).getDataEntity().getEntitySetControl();
                    if (cEntitySetControl != null
                            && cEntitySetControl.getEntitySet() != null
                            && cEntitySetControl.getEntityInfo().getID()
                                    .longValue() == 796000260L) {
                        dw.openNew(cEntitySetControl);
                    } else {
                        dw.openNew();
                    }
                } else {
                    dw.openNew();
                }
                // Attached before show, so closing the window always reaches addRowFormClosing.
                dw.addOnClosing(addRowFormClosingListener);
                dw.show();
                // Presets the new entity by field attribute. For 801767442, flag 796000273 is
                // forced true and locked. For 801767444, it is forced false and locked only when
                // the parent's flag is false; otherwise it stays editable.
                IAppEntity entity = dw.getEntity();
                long attribute = getAttributeInfo().getID().longValue();
                if (attribute == 801767442L) {
                    // default parent to true
                    entity.setValue(796000273L, new Boolean(true));
                    entity.setEnabled(new AppOID(796000273L), false);
                } else if (attribute == 801767444L) {
                    if (!isParentUnique()) {
                        // default parent to false
                        entity.setValue(796000273L, Boolean.FALSE);
                        entity.setEnabled(new AppOID(796000273L),
                                false);
                    }
                }
            } catch (Throwable t) {
                AppMessageBox.showError(t);
            }
        }
        enableButtons();
    }

    /**
     * Runs on the window's closing event, with the window carried in event.data. The listener
     * detaches itself only when closing is allowed, so a vetoed close keeps it for the next
     * attempt. For a saved, non-null entity, pending edits are saved and a new relation row is
     * added to oEntitySet. The new entity goes into 801767440 or 801767438 according to the field
     * attribute; for any other attribute the row is added with neither set.
     */
    protected void addRowFormClosing(Event event) {
        Object sender = event.data;
        if (sender instanceof IAppDataWindow) {
            try {
                IAppDataWindow dw = (IAppDataWindow) sender;
                if (dw.getAllowClosing()) {
                    dw.removeOnClosing(addRowFormClosingListener);
                    IAppEntity newEntity = dw.getEntity();
                    if (newEntity != null && dw.isSaved()) {
                        // Saves any remaining edits on the new entity before it is linked into the
                        // relation row.
                        if (newEntity.isChanged()) {
                            newEntity.saveEdit();
                        }
                        IAppEntity eRelation = oEntitySet
                                .addNew(oEntitySet.getAttributeSelection());
                        long attribute = getAttributeInfo().getID().longValue();
                        if (attribute == 801767442L) {
                            eRelation.setValue(801767440L,
                                    newEntity);
                        } else if (attribute == 801767444L) {
                            eRelation.setValue(801767438L,
                                    newEntity);
                        }
                        eRelation.transferChanges();
                    }
                }
            } catch (Throwable t) {
                AppMessageBox.showError(t);
            }
        }
    }

    /**
     * Reads the parent flag of the entity that owns this relation set.
     * 
     * @return boolean
     */
    private boolean isParentUnique() {
        // Neither oEntitySet nor its parent is checked for null, so both must exist when this is
        // called.
        IAppEntity parentEntity = oEntitySet.getParent();

        return parentEntity
                .getValueAsBoolean(796000273L);
    }

    /**
     * Converts column 1 of the selected row to an OID and uses it as the related record's ID. The
     * relation row is opened from oEntitySet, and 801767440 or 801767438 is read from it according
     * to the field attribute. An entity in state 0 is opened in the form directly; any other state
     * reopens the record by selectedCI. If the attribute matches neither ID, entity stays null and
     * no form is shown.
     */
    protected void onModifyRow() {
        AppOID oid = grid.getSelectedID();
        if (oid != null) {
            Cursor cursor = this.getCursor();
            try {
                AppCursor.openWaitCursor(this);
                long attribute = getAttributeInfo().getID().longValue();

                Object value = grid.getSelectedValue(1);
                AppOID selectedCI = (AppOID) AppDataTypes.get(AppOID.class).toObject(
                        AppUIManager.getSession(), value);

                if (selectedCI != null) {
                    IAppDataWindow form = AppUIManager.createDataWindow(
                            getShell(), AppObjectModel
                                    .getEntityInfo(new AppOID(
                                            796000260L)));
                    if (form != null) {

                        IAppEntity eRelation = oEntitySet
                                .open(oid);
                        IAppEntity entity = null;
                        if (attribute == 801767442L) {
                            entity = (IAppEntity) eRelation
                                    .getValue(801767440L);
                        } else if (attribute == 801767444L) {
                            entity = (IAppEntity) eRelation
                                    .getValue(801767438L);
                        }

                        if (entity != null) {
                            if (entity.getEntityState() == 0) {
                                form.open(entity, getReadonly());
                                form.show();
                            } else {
                                form.open(selectedCI, getReadonly());
                                form.show();
                            }
                        }
                    }
                }

            } catch (Throwable cfe) {
                AppMessageBox.showError(getLabelText(), cfe);
            } finally {
                // Restores the cursor saved before the wait cursor was opened, on success and on
                // error.
                this.setCursor(cursor);
            }
        }

    }

    /**
     * Unrelate is handled by the base class's remove of the selected row.
     */
    protected void onUnrelateRow() {
        super.onRemoveRow();
    }

    /**
     * Builds a where clause from the parent's ID: getWhereCiChild for attribute 801767444, or
     * getWhereCiParent for 801767442, which also takes flag 796000273. A chooser result of 0 is
     * treated as confirmation. checkParent must accept the whole selection before any row is
     * added. A failure on one row cancels only that row's edit and shows the error, and the loop
     * goes on with the remaining OIDs.
     */
    protected void onRelateRow() {
        long attribute = getAttributeInfo().getID().longValue();
        try {
            oAdvancedFind = new AppAdvancedFind(getShell());
            AppWhere where = new AppWhere(3, 1);

            IAppEntity entity = oEntitySet.getParent();
            AppOID parentOID = entity.getID();
            // Cast without a null check; a missing value passes on to getWhereCiParent as null.
            Boolean unique = (Boolean) entity.getValue(796000273L);
            if (attribute == 801767444L)
                WFCiComponents.getWhereCiChild(where, parentOID);
            else if (attribute == 801767442L)
                WFCiComponents
                        .getWhereCiParent(where, parentOID, unique);

            oAdvancedFind.setWhere(where);
            oAdvancedFind.setEntityInfo(AppObjectModel
                    .getEntityInfo(new AppOID(
                            796000260L)));
            oAdvancedFind.setMultiSelect(true);
            int result = oAdvancedFind.show();

            if (result == 0) {
                AppOID[] oids = oAdvancedFind.getSelectedItems();
                if (oids != null
                        && WFCiComponents.checkParent(where, parentOID, entity,
                                oids, attribute))
                    for (int i = 0; i < oids.length; i++) {
                        IAppEntity eRelation = oEntitySet
                                .addNew(oEntitySet.getAttributeSelection());
                        try {
                            if (attribute == 801767442L) {
                                eRelation.setValue(
                                        801767440L, oids[i]);
                            } else if (attribute == 801767444L) {
                                eRelation.setValue(
                                        801767438L, oids[i]);
                            }
                            eRelation.transferChanges();

                        } catch (Throwable cfe) {
                            eRelation.cancelEdit();
                            AppMessageBox.showError(getLabelText(), cfe);
                        }

                    }
            }
            oAdvancedFind = null;
            enableButtons();
        } catch (Throwable t) {
            AppMessageBox.showError(796000265L, t);
        }
    }

    /**
     * For each relation row, loads attribute 21. Nested under the relation attribute matching the
     * field (801767440 for 801767442, 801767438 for 801767444), it also loads eight attributes of
     * the related record, including flag 796000273. For any other field attribute only 21 is
     * loaded.
     */
    public AppAttributeSelection getSubSelection(AppAttributeInfo attributeInfo) {
        long attribute = attributeInfo.getID().longValue();
        AppAttributeSelection sel = new AppAttributeSelection();
        sel.putValue(21L);
        AppAttributeSelection subSel = new AppAttributeSelection();
        subSel.putValue(21L);
        subSel.putValue(796000274L);
        subSel.putValue(797704214L);
        subSel.putValue(797704216L);
        subSel.putValue(801767462L);
        subSel.putValue(80059L);
        subSel.putValue(796000273L);
        subSel.putValue(80462L);
        if (attribute == 801767442L) {
            sel.putValue(801767440L, subSel);
        } else if (attribute == 801767444L) {
            sel.putValue(801767438L, subSel);
        }
        return sel;
    }

    /**
     * Does nothing until oEntitySet is set. Button states come from the rights on entity
     * 796000260, whether the set has rows, and the selected row's properties. For attribute
     * 801767442, once the set has a row and the parent's flag 796000273 is true, both New and
     * Relate are disabled, so no further rows can be added through these buttons.
     */
    protected void enableButtons() {
        if (oEntitySet != null) {
            boolean bReadonly = getReadonly();
            AppEntityHome home = AppUIManager.getSession().getEntityHome(
                    new AppOID(796000260L));
            boolean bInsertAllowed = home.insertAllowed();
            boolean bViewAllowed = home.viewAllowed();
            boolean bRecords = oEntitySet.getIdList().length > 0;
            long attribute = getAttributeInfo().getID().longValue();
            boolean bInsertRelate = true;

            if ((attribute == 801767442L) && bRecords
                    && isParentUnique()) {
                bInsertRelate = false;
            }

            setEnabledNew(bInsertRelate && bInsertAllowed && !bReadonly);

            // If the selected row is not modifiable, bReadonly becomes true from here on, which
            // disables Unrelate and Relate and picks modify text 2244. An exception while reading
            // the properties leaves the earlier values in place.
            boolean bDeleteAllowed = true;
            // If current selection can't be deleted then also disable
            // unrelate button
            try {
                AppOID currentId = grid.getSelectedID();
                if (currentId != null) {
                    bReadonly = bReadonly
                            || !(oEntitySet.getProperties(currentId)
                                    .modifyAllowed());
                    bDeleteAllowed = oEntitySet.getProperties(currentId)
                            .deleteAllowed();
                }
            } catch (Exception ee) {
            }
            setEnabledUnrelate(bRecords && !bReadonly && bDeleteAllowed
                    && bViewAllowed);
            setEnabledRemove(bRecords && bViewAllowed && getEnabled());
            setEnabledModify(bRecords && bViewAllowed && getEnabled());
            setEnabledRelate(bInsertRelate && !bReadonly && getEnabled());
            setTextModify(
                    bReadonly ? 2244L
                            : 2245L, true);
        }
    }

    /**
     * Table view without double-click handling and without a context menu.
     */
    protected static class CiRelationView extends AppTableView {
        /**
         * @param parent
         *            The composite that holds this view.
         */
        CiRelationView(Composite parent) {
            super(parent);
            // The view's own double-click handling is off; double-clicks reach the grid listeners
            // that the owning fields add.
            setDoubleClick(false);
        }

        public void preLoadAutoFormat() {
            super.preLoadAutoFormat();
        }

        /**
         * @return null, so the view has no right-click context menu.
         */
        protected MenuManager createContextMenu() {
            return null;
        }
    }

	/**
	 * Revision control macro for source control
	 */
	public static final String REVISION = "$Revision: 11 $";

}
