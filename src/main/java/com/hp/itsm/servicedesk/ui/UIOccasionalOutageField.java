/*
 * Shows two date fields of the referenced entity inside a vertical panel, with a push button under
 * them that opens the entity's own data window. When the entity info changes, setEntityInfo calls
 * updateControl, which drops the old widgets and bindings and builds fresh date fields bound to
 * the shared binder. Each time the field is formatted, onFormat moves the binder and this field's
 * entity listener from the previous referenced entity to the current value and puts that entity in
 * edit mode. Entity events with reason 2 or 4 run onFormat again, and clean releases the listener,
 * the binder and the time zone listener.
 */
package com.hp.itsm.servicedesk.ui;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.forms.AppPageAttributeInfo;
import com.hp.ifc.sys.AppTimeZone;
import com.hp.ifc.sys.IAppTimeZoneListener;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppDataBinder;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.ui.Utils;
import com.hp.ifc.ui.fld.AppAbstractEntityRefField;
import com.hp.ifc.ui.fld.DataFieldFactory;
import com.hp.ifc.ui.widgets.layout.RowData;
import com.hp.ifc.ui.widgets.layout.RowLayout;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.AppEntityEvent;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class UIOccasionalOutageField extends AppAbstractEntityRefField
        implements IAppTimeZoneListener {
    /**
     * Holds the referenced entity, set in onFormat, and the date fields that updateControl
     * creates. It is created in initialize and disposed in clean.
     */
    private AppDataBinder binder;

    /**
     * The vertical container returned by createField; updateControl rebuilds its children, and
     * getTrickyDelegate treats a non-null panel as proof that the control exists.
     */
    private Composite panel;
    /**
     * Recreated on every rebuild, and null until updateControl has run once with non-null entity
     * info, hence the null check in setEnabled.
     */
    private Button bSuggestion;
    public static final String REVISION = "$Revision: 11 $";

    public UIOccasionalOutageField(AppSession session, Composite parent,
            int style) {
        super(session, parent, style | 0x80000000);
    }

    protected void initialize() {
        super.initialize();
        // onFormat tests binder for null, so formatting that happens before this line leaves the
        // binder untouched.
        binder = new AppDataBinder();
    }

    protected Control createField(Composite parent) {
        panel = new Composite(parent, SWT.NONE);
        RowLayout layout = new RowLayout(SWT.VERTICAL);
        layout.spacing = 3;
        panel.setLayout(layout);
        return panel;
    }

    public void setEntityInfo(AppEntityInfo ei) {
        // Passing entity info equal to the current one skips the rebuild, so the existing fields,
        // bindings and button are kept.
        if (!Utils.equals(getEntityInfo(), ei)) {
            // Entity info is changed, need to rebuild the control
            super.setEntityInfo(ei);
            updateControl();
        }
    }

    protected void updateControl() {
        AppEntityInfo ei = getEntityInfo();
        // With no entity info nothing is rebuilt and the panel keeps whatever children it already
        // has.
        if (ei == null)
            return;
        // Add dates to the binder
        AppPageAttributeInfo startInfo = new AppPageAttributeInfo(
                new AppOID(281481180872720L),
                null, new AppOID(281481180872720L),
                0);
        AppPageAttributeInfo endInfo = new AppPageAttributeInfo(
                new AppOID(281481180872727L),
                null, new AppOID(281481180872727L),
                0);
        // These are the same two attribute IDs that getSubSelection adds, so their values are
        // loaded along with the reference and can fill these fields.
        AppPageAttributeInfo[] ais = { startInfo, endInfo };
        // Bindings and widgets from a previous build are dropped before the new fields are bound.
        binder.clear();
        for (Control old : panel.getChildren())
            old.dispose();
        // The new fields are registered with the binder, so the next binder.setEntity in onFormat
        // fills them from the referenced entity.
        DataFieldFactory.createFields(panel, getEntityInfo(), ais, binder);
        // Create the button
        bSuggestion = new Button(panel, SWT.PUSH | SWT.LEFT);
        bSuggestion.setText(" " //$NON-NLS-1$
                + AppUIManager.getLabelText(281481410052103L) + "..."); //$NON-NLS-1$
        bSuggestion.setToolTipText(AppUIManager.getLabelText(281481410052103L) + "...");//$NON-NLS-1$
        bSuggestion.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                onButtonClick();
            }
        });
        // The button is given the superclass label width and the default height.
        bSuggestion.setLayoutData(new RowData(super.getLabelWidth(), SWT.DEFAULT, 1));
        layout(true);
    }

    public int getPreferedHeight() {
        // A fixed value that does not depend on how many fields updateControl built.
        return 80;
    }

    /**
     * Adds the required attribute in the subselection
     */
    public AppAttributeSelection getSubSelection(AppAttributeInfo attributeInfo) {
        // The superclass may return null, in which case a new selection is started.
        // putValueIfNotExists keeps each date attribute from being added twice when it is already
        // present.
        AppAttributeSelection oSubSel = super.getSubSelection(attributeInfo);
        if (oSubSel == null) {
            oSubSel = new AppAttributeSelection();
        }
        oSubSel.putValueIfNotExists(new AppOID(281481180872720L));
        oSubSel.putValueIfNotExists(new AppOID(281481180872727L));
        return oSubSel;
    }

    /**
     * Releases the entity listener, the binder and the time zone listener
     */
    public void clean() {
        // onFormat registered this field as a listener on the bound entity, so it is read back
        // from the binder and unregistered before the binder is disposed.
        IAppEntity prevEntity = binder.getEntity();
        if (prevEntity != null)
            prevEntity.removeEntityListener(this);
        // Clean binder
        binder.dispose();
        AppTimeZone.removeListener(this);
        super.clean();
    }

    /**
     * Focus to the field delegate, open the form
     */
    public void focusToDelegate() {
        // Without a delegate the call does nothing; with one, focus moves first and then the data
        // window opens.
        if (getDelegate() != null) {
            super.focusToDelegate();
            onButtonClick();
        }
    }

    /**
     * Does nothing
     */
    public void activateList() {
    }

    /**
     * Validation always succeeds
     */
    protected boolean onValidate() throws Exception {
        return true;
    }

    protected void onFormat() {
        // The value may be null. The binder then gets a null entity, and no listener is added and
        // no edit is begun.
        IAppEntity entity = (IAppEntity)getValue();
        if (binder != null) {
            IAppEntity prevEntity = binder.getEntity();
            if (prevEntity != null)
                prevEntity.removeEntityListener(this);
            // The old entity's listener is removed before rebinding, so this field is never
            // registered on two entities through this path.
            binder.setEntity(entity, getReadonly());
            binder.setFieldsReadonly(getReadonly());
        }
        if (entity != null) {
            // beginEdit runs on every format with a non-null value, including the re-formats
            // triggered by entityEvent.
            entity.addEntityListener(this);
            // Put the referenced entity in edit mode
            entity.beginEdit();
        }
    }

    /**
     * Opens the data window of the referenced entity
     */
    protected void onButtonClick() {
        // Both entity info and a value are needed. The window transfers only changes on save, and
        // the entity is transferred without validation before it is opened with this field's
        // read-only state.
        if (getEntityInfo() != null && getValue() != null) {
            IAppDataWindow dw = AppUIManager.createDataWindow(getShell(),
                    getEntityInfo());
            dw.setOnlyTransferChangesWhenSave(true);
            IAppEntity entity = (IAppEntity)getValue();
            entity.transferWithoutValidation();
            dw.open(entity, getReadonly());
            dw.show();
        }
    }

    public void setEnabled(boolean flag) {
        super.setEnabled(flag);
        // The button may not exist yet, because it is only created by updateControl.
        if (bSuggestion != null)
            bSuggestion.setEnabled(flag);
    }

    /**
     * Time zone changed, need to validate
     */
    public void timeZoneChanged() {
        // The field is marked changed and then revalidated; onValidate in this class always
        // returns true.
        setChanged(true);
        validate();
    }

    public void entityEvent(IAppEntity entity, AppEntityEvent e) {
        super.entityEvent(entity, e);
        // Only reasons 2 and 4 rebind through onFormat; every other reason is handled by the
        // superclass alone.
        switch (e.reason) {
        case 2:
        case 4:
            onFormat();
        }
    }

    public Control getTrickyDelegate() {
        // Before createField has run, panel is null and no delegate is returned.
        if (panel != null)
            return getDelegate();
        return null;
    }

}
