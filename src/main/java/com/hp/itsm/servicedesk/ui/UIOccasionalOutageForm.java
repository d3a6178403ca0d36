/*
 * Provides a dialog for an occasional-outage entity with two group boxes. The first holds the
 * required start and end dates, one further field and a Calculate button. The second holds two
 * suggested start and end ranges. Calculate asks the entity to check its fields and compute a
 * planning suggestion, then reveals the suggestion group, which open hides when the further field
 * has no value. Pressing the dialog's first button copies the first suggested range into the
 * required dates. Every field built here adds its attribute to the dialog's attribute selection,
 * which starts empty in the constructor.
 */
package com.hp.itsm.servicedesk.ui;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppCursor;
import com.hp.ifc.ui.AppDataBinder;
import com.hp.ifc.ui.AppDataDialog;
import com.hp.ifc.ui.AppDataPane;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataField;
import com.hp.ifc.ui.widgets.layout.RowData;
import com.hp.ifc.ui.widgets.layout.RowLayout;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.IAppEntity;
import com.hp.itsm.servicedesk.cl.WFOccasionalOutage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

public class UIOccasionalOutageForm extends AppDataDialog {

    /**
     * Created in createDataPane. open hides it and excludes it from the layout, and calculateClick
     * shows it again.
     */
    private Group gbSugg;
    
    public UIOccasionalOutageForm(Shell shell) {
        // The selection passed here starts empty; each field created in createDataPane and
        // getRangePanel adds its own attribute to it. The title label is reused as the message box
        // title in calculateClick.
        super(shell, AppObjectModel.getEntityInfo(new AppOID(281481183297537L)),
                new AppAttributeSelection(), AppUIManager.getLabelText(281484051022558L));
        // transfer the suggested dates when the first button is pressed
        getButton(0).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                transferSuggestion();
            }
        });
    }

    /**
     * Override open to hide the suggestion group-box when the entity has no value
     * for the checked attribute
     */
    public boolean open(IAppEntity entity, boolean readonly) {
        boolean flag = super.open(entity, readonly);
        // The group stays visible only when open succeeded and the entity has a value for the same
        // attribute that createDataPane shows as the single field in the required group.
        if (flag && (entity == null || entity.getValue(281481180872713L) == null)) {
            // hide group
            gbSugg.setVisible(false);
            // exclude from layout
            RowData rd = new RowData();
            // The group is hidden and marked excluded, then the parent is laid out again and the
            // shell packed, so the dialog shrinks to the remaining content.
            rd.exclude = true;
            gbSugg.setLayoutData(rd);
            gbSugg.getParent().layout();
            // pack shell
            getShell().pack();
        }
        return flag;
    }


    /**
     * Creates data pane
     */
    protected Control createDataPane(Composite parent, AppDataBinder binder) {
        // One layout instance is shared by the data pane and both group boxes, so all three get
        // the same margins and spacing.
        RowLayout layout = new RowLayout();
        layout.marginWidth = 5;
        layout.marginHeight = 5;
        layout.spacing = 5;
        AppDataPane dPane = new AppDataPane(parent);
        dPane.setLayout(layout);

        // Required outage window
        Group gbPre = new Group(dPane, SWT.LEFT);
        gbPre.setText(AppUIManager.getLabelText(281484050957021L));
        gbPre.setLayout(layout);
        // Start date - End date
        Composite p = getRangePanel(gbPre, 281481324003330L , 281481324003337L, 281481205776387L, binder, true);
        p.setLayoutData(new RowData(true));
        // Created directly in the required group, not in a range panel, so it adds itself to the
        // selection here.
        Control c = AppUIManager.createDataField(gbPre, 281481180872713L, binder);
        AppAttributeInfo ai = AppObjectModel.getAttributeInfo(new AppOID(281481180872713L));
        ((IAppDataField)c).addToSelection(getAttributeSelection(), ai);

        // Calculate button
        Button bCalculate = new Button(gbPre, SWT.PUSH);
        bCalculate.setText(AppUIManager.getLabelText(281484050957023L));
        // In a read-only dialog the button is disabled, so no calculation can start.
        bCalculate.setEnabled(!getReadonly());
        bCalculate.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                calculateClick();
            }
        });
        // The button width follows the default label width, with the default height.
        bCalculate.setLayoutData(new RowData(AppUIManager.DEFAULT_LABEL_SIZE.x, SWT.DEFAULT, 1));

        // Suggested Time Frame
        gbSugg = new Group(dPane, SWT.LEFT);
        gbSugg.setText(AppUIManager.getLabelText(281481410052103L));
        gbSugg.setLayout(layout);
        // Start date - End date
        p = getRangePanel(gbSugg, 281484064129026L, 281484064129029L, 281484092964869L, binder, false);
        p.setLayoutData(new RowData(true));
        
        // Start date - End date
        p = getRangePanel(gbSugg, 281484064129032L , 281484064129035L, 281484092964870L, binder, false);
        p.setLayoutData(new RowData(true));
        return dPane;
    }
    
    /**
     * Left empty on purpose, so no stored preferences are applied to this dialog.
     */
    protected void loadPreferences(boolean dialog) {
        // preferences are never loaded for this dialog
    }

    /**
     * Builds a panel with a start field and an end field side by side. Each field adds its
     * attribute to the dialog selection, and the end field is labelled with a lower-cased label
     * text.
     */
    private Composite getRangePanel(Composite parent, long startAttribute, long endAttribute, long label,
            AppDataBinder binder, boolean setFirstField) {
        Composite p = new Composite(parent, SWT.NONE);
        FormLayout layout = new FormLayout();
        layout.spacing = 5;
        p.setLayout(layout);

        // Start
        Control startField = AppUIManager.createDataField(p, startAttribute, binder);
        AppAttributeInfo ai = AppObjectModel.getAttributeInfo(new AppOID(startAttribute));
        ((IAppDataField)startField).addToSelection(getAttributeSelection(), ai);
        // End
        String s = AppUIManager.getLabelText(1000111L).toLowerCase();
        // The end field gets an extra style flag that the start field does not get.
        Control endField = AppUIManager.createDataField(p, endAttribute, binder, 536870912);
        ((IAppDataField)endField).setLabelText(s);
        IAppDataField fld = (IAppDataField)endField;
        ai = AppObjectModel.getAttributeInfo(new AppOID(endAttribute));
        fld.addToSelection(getAttributeSelection(), ai);

        // Layout
        FormData fd = new FormData();
        // The start field spans 0 to 50 percent and the end field spans 50 percent plus 3 pixels
        // to 100 percent. In a 400 pixel panel that is 0 to 200 and 203 to 400.
        fd.left = new FormAttachment(0, 0);
        fd.top = new FormAttachment(0, 0);
        fd.right = new FormAttachment(50, 0);
        startField.setLayoutData(fd);
        fd = new FormData();
        fd.left = new FormAttachment(50, 3);
        fd.top = new FormAttachment(0, 0);
        fd.right = new FormAttachment(100, 0);
        endField.setLayoutData(fd);

        return p;
    }

    /**
     * Transfer suggestion dates to corresponding fields
     */
    private void transferSuggestion() {
        // Transfer suggested dates to the required dates
        IAppEntity entity = getDataEntity().getEntity();
        Object value = entity.getValue(281484064129026L);
        if (value != null && !value.equals(entity.getOriginalValue(281484064129026L)))
            entity.setValue(281481180872720L, value, false);
        value = entity.getValue(281484064129029L);
        if (value != null && !value.equals(entity.getOriginalValue(281484064129029L)))
            entity.setValue(281481180872727L, value, false);
    }

    /**
     * Tries to calculate periods
     */
    private void calculateClick() {
        try {
            // checkFieldsForPlanningSuggestion may throw an AppException. That exception is
            // handled below, where the offending field gets focus.
            WFOccasionalOutage entity = 
            	(WFOccasionalOutage)getDataEntity().getEntity();
            entity.checkFieldsForPlanningSuggestion();
            double days = entity.getPlanningPeriod();
            // The default of 3 is the same value that lets the calculation run. A planning period
            // of 30 days or less therefore runs without a prompt, while a longer one runs only if
            // the yes/no box returns 3.
            int result = 3;
            if (days > 30)
                result = AppMessageBox.showMessage("", 281481280946205L, //$NON-NLS-1$
                    AppMessageBox.Type.YESNO, AppMessageBox.Severity.INFORMATION, new String[0]);
            if (result == 3) {
                // Wait cursor 
                AppCursor.openWaitCursor(getShell());
                // Calculate
                boolean zeroImpact = entity.calculatePlanningSuggestion();
                // Show message
                if (!zeroImpact) {
                    AppMessageBox.showInformation(
                        AppUIManager.getLabelText(281484051022558L),
                        281484087590919L, new String[]{});
                }
                // Show the suggested time frame group-box
                if (!gbSugg.getVisible()) {
                    gbSugg.setVisible(true);
                    RowData rd = new RowData();
                    gbSugg.setLayoutData(rd);
                    gbSugg.getParent().layout();
                    getShell().pack();
                }
            }
        } catch (AppException ex) {
            String m = ex.getMessage();
            // When the exception carries a message and an attribute context, the first attribute's
            // field is focused. Any failure while focusing is ignored, and the error box is shown
            // in either case.
            if (m != null && ex.getAttributeContext() != null) {
                try {
                    AppOID attributeId = ex.getAttributeContext()[0];
                    IAppDataField f = getDataField(attributeId);
                    f.focusToDelegate();
                } catch (Exception ey) {
                    // focusing the field is optional
                }
            }
            AppMessageBox.showError(AppUIManager
                    .getLabelText(281484051022558L), ex);
        } catch (Throwable t) {
            // Any other error is shown without the dialog title.
            AppMessageBox.showError(t);
        } finally {
            // Remove wait cursor
            AppCursor.closeWaitCursor(getShell());
        }
    }

}
