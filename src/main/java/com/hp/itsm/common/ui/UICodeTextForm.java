/*
 * Provides a text form for localizable code items. Its item panel is an AppCodeField that edits
 * the tag and full name of the entity, and the form adds a Sample group box holding a combo list.
 * Each edit of the form's text calls viewSample, which replaces the combo's items with a single
 * item holding the current text and selects it. oSampleList is created in addSample, and
 * viewSample relies on it being set.
 */
package com.hp.itsm.common.ui;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppDataBinder;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataField;
import com.hp.ifc.ui.fld.AppComboBoxField;
import com.hp.ifc.ui.local.AppApplicationTextForm;
import com.hp.ifc.ui.local.AppLocalizableItemField;
import com.hp.ifc.ui.widgets.layout.RowData;
import com.hp.ifc.ui.widgets.layout.RowLayout;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class UICodeTextForm extends AppApplicationTextForm
{
    // Combo list showing a sample of the edited text.
    private AppComboBoxField oSampleList;

	/** SVN version of last update; substituted by SVN at commit time.$Revision: 3 $*/
	public static final String REVISION = "$Revision: 3 $";

    /** Creates a new instance of UICodeTextForm */
    public UICodeTextForm(Shell shellParent)
    {
        super(shellParent);
    }

    /**
     * Returns an AppCodeField, so the localizable item panel shows the tag and full name fields
     * built in createDataPanel below.
     */
    protected IAppDataField getLocalizableItem(AppSession session, Composite parent, int style)
    {
        return new AppCodeField(session, parent, style);
    }

    /**
     * Overridden to add a new group box containing a combo list
     * that will display samples of the selected objects in the
     * list.
     */
    protected void addSample(Composite page, Text edit)
    {
        Group gbSample = new Group(page, SWT.LEFT);
        FormLayout layout = new FormLayout();
        gbSample.setLayout(layout);
        gbSample.setLayoutData(new RowData(true));
        gbSample.setText(AppUIManager.getCaptionText(1000090L /* SAMPLE */, false));

        // Every text change in the given edit runs viewSample. The listener is added before
        // oSampleList is assigned further down in this method.
        edit.addModifyListener(
            new ModifyListener()
            {
                public void modifyText(ModifyEvent e)
                {
                    viewSample(e);
                }
           }
        );

        oSampleList = new AppComboBoxField(AppUIManager.getSession(), gbSample, SWT.NONE);
        oSampleList.setLabelText(AppUIManager.getLabelText(1000090L /* SAMPLE */));

        // These attachments place the combo 14 pixels below the group's top, 7 from its left edge
        // and 14 in from its right edge, so it stretches with the group's width.
        FormData fd = new FormData();
        fd.top = new FormAttachment(0, 14);
        fd.left = new FormAttachment(0, 7);
        fd.right = new FormAttachment(100, -14);
        oSampleList.setLayoutData(fd);
    }

    protected void viewSample(ModifyEvent event)
    {
        Object sender = event.getSource();
        // Only Text sources are handled; events from any other widget leave the sample as it was.
        if(sender instanceof Text)
        {
            String sText = ((Text)sender).getText();

            IAppEntity eCode = (IAppEntity)getEntity().getValue(281478465716323L);
            if (eCode != null)
            {
                String value = (String)eCode.getValue(79057L /* FullName */);
            }

            // reset the list before showing the new sample as its only item
            oSampleList.setSelectedIndex(-1);
            oSampleList.setValue(new AppOID(2L));
            // The sample always gets ID 1 and sort index 0. For example, typing "abc" leaves one
            // item "abc" with ID 1, which is then selected.
            AppOID sampleID = new AppOID(1L);
            AppComboBoxField.ListItem li = new AppComboBoxField.ListItem(sText, sampleID, 0);

            oSampleList.setItems(new AppComboBoxField.ListItem[]{li});
            oSampleList.setValue(sampleID);
        }
    }

    protected static class AppCodeField extends AppLocalizableItemField
    {
        public AppCodeField(AppSession session, Composite parent, int style)
        {
            super(session, parent, style);
        }

        /**
         * Builds a bordered vertical column with 5 pixel margins and 4 pixel spacing, holding tag
         * and FullName data fields bound through the given binder.
         */
        protected Composite createDataPanel(Composite parent, AppDataBinder binder)
        {
            Composite main = new Composite(parent, SWT.BORDER);
            RowLayout layout = new RowLayout(SWT.VERTICAL);
            layout.marginHeight = 5;
            layout.marginWidth = 5;
            layout.spacing = 4;
            main.setLayout(layout);

            AppUIManager.createDataField(main, 28L /* AssetValueNodeTag */, binder);
            AppUIManager.createDataField(main, 79057L /* FullName */, binder);

            return main;
        }

        /**
         * Adds FullName to the parent's sub-selection, so the FullName field shown in the data
         * panel is part of the selection.
         */
        public AppAttributeSelection getSubSelection(AppAttributeInfo repattrinfo)
        {
            AppAttributeSelection sel = super.getSubSelection(repattrinfo);
            sel.putValue(79057L /* FullName */);
            return sel;
        }
    }
}
