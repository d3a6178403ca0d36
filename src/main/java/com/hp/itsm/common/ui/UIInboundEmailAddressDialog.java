/*
 * Opens a data dialog on the current role's default form for one entity type and, once it is
 * shown, narrows the template chooser on that form.
 */
package com.hp.itsm.common.ui;

import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppDataDialog;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataField;
import com.hp.ifc.ui.cpl.ald.AppChooseTemplateField;

import org.eclipse.swt.widgets.Shell;

/**
 * The inbound email address dialog
 */
public class UIInboundEmailAddressDialog extends AppDataDialog{
    
    public static final String REVISION = "$Revision: 1 $";
    
    public UIInboundEmailAddressDialog(Shell parent)
    {
        super(parent, AppUIManager.getSession().getRoleInfo().getDefaultForm(AppObjectModel.getEntityInfo(new AppOID(281484306677771L))));
    }

    protected void afterShow()
    {
        // If the field is missing or is not a template chooser, nothing changes; otherwise it
        // accepts only filled templates of the given entity type.
        IAppDataField df = getDataField(new AppOID(281484306677777L));
        if (df instanceof AppChooseTemplateField)
        {
            AppChooseTemplateField field = (AppChooseTemplateField)df;
            field.setFilledTemplateRequired(true); // only filled templates are accepted
            field.setEntityInfo(AppObjectModel.getEntityInfo(new AppOID(563019801L)));
        }
    }
}
