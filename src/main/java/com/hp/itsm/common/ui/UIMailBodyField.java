/*
 * Parameter field that picks its entity info on every format: a Long read from the form's entity
 * is used as the OID of the entity type, and any other case falls back to a fixed default. The
 * constructor turns on the 64K field display.
 */
package com.hp.itsm.common.ui;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.ui.cpl.AppParameterField;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;

/**
 * The mail body field
 */
public class UIMailBodyField extends AppParameterField {
    
    public static final String REVISION = "$Revision: 1 $";
    
    @Override
    protected void onFormat()
    {
        // The superclass formats first; the entity info is set only afterwards.
        super.onFormat();

        //the entity info is set at the field level
        AppEntityInfo info = null;
        
        Window form = getForm();        
        if (form instanceof IAppDataWindow && ((IAppDataWindow)form).getEntity() != null)
        {
            //check if the template was selected
            IAppEntity emailTemplate = ((IAppDataWindow)form).getEntity();
            if (emailTemplate != null)
            {
                // The value must be a Long to be used as an OID; null or any other type leaves
                // info null, so the default entity info is applied.
                Object type = emailTemplate.getValue(633318802391120L);
                if (Long.class.isInstance(type))
                    info =  AppObjectModel.getEntityInfo(new AppOID(((Long)type).longValue()));
            }
        }
        
        if (info != null)
            setEntityInfo(info);
        else //the template was not set, load the default one
            setEntityInfo(AppObjectModel.getEntityInfo(new AppOID(563019801L)));
    }

    public UIMailBodyField(AppSession session, Composite parent, int style)
    {
        super(session, parent, style);        
        // Set after the superclass constructor has finished, so the 64K display is on before the
        // field is first formatted.
        setShow64KField(true);
    }
    
}
