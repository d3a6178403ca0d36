/*
 * Entity reference field that shows a periodic outage as read-only summary text, with a button in
 * place of the label that opens the outage in its own data window. onFormat moves this field's
 * entity listener to the current value and rebinds the AppDataBinder to it. entityEvent then
 * either redraws the text or reruns onFormat. updateText builds the summary from the weekly or
 * yearly flags, the day flags and the period values. clean removes the entity listener, disposes
 * the binder and drops the time zone listener.
 */
package com.hp.itsm.common.ui;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.sys.AppTimeZone;
import com.hp.ifc.sys.IAppTimeZoneListener;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppDataBinder;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.ui.fld.AppAbstractEntityRefField;
import com.hp.ifc.ui.util.SWTUtils;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.wf.AppEntityEvent;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * The periodic outage field
 */
public class UIPeriodicOutageField extends AppAbstractEntityRefField implements IAppTimeZoneListener {
    
    /**
     * Created in initialize, pointed at the current outage in onFormat and disposed in clean;
     * onFormat reads its previous entity to know where to remove the listener.
     */
    private AppDataBinder binder;
    private Button bRecurrence;
    private Text recurrenceText;
    
    public static final String REVISION = "$Revision: 8 $";
    
    
    public UIPeriodicOutageField(AppSession session, Composite parent, int style)
    {
        super(session, parent, style);
    }

    protected void initialize() {
        super.initialize();
        // onFormat checks for a null binder, so any formatting before this point only registers
        // the listener and updates the text.
        binder = new AppDataBinder();
    }
   
    protected Control createField(Composite parent)
    {
        // The text is never editable; the outage can only be changed through the window the button
        // opens.
        recurrenceText = new Text(parent, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
        recurrenceText.setEditable(false);    
        return recurrenceText;
    }
     
    protected Control createLabel(Composite parent)
    {
        // The button takes the place of the usual label control; its caption is the label text
        // followed by "..." and a click opens the outage window.
        bRecurrence = new Button(parent, SWT.LEFT);
        bRecurrence.setText(AppUIManager.getLabelText(281481410052104L) + "...");          
        bRecurrence.addSelectionListener(new SelectionAdapter() {
        	public void widgetSelected(SelectionEvent e) {            
        		onButtonClick();
                }
            });
	    return bRecurrence;
    }
    
    public int getPreferedHeight() {
        // Preferred height is four lines of the summary text.
        return SWTUtils.getHeightByLines(recurrenceText, 4);
    }

    public void clean() 
    {
        // The bound entity is read before the binder is disposed, so the listener can still be
        // removed from it.
        IAppEntity prevEntity = binder.getEntity();
        if (prevEntity != null)
            prevEntity.removeEntityListener(this);
        binder.dispose();
        AppTimeZone.removeListener(this);
    }
    
    public void focusToDelegate() {
        // When a delegate exists, giving it focus also opens the outage window.
        if (getDelegate()!=null) {
            super.focusToDelegate();
            onButtonClick();
        }
    }
    
    protected boolean onValidate() throws Exception {
       // Always valid; this field does no checks of its own.
       return true;
    }
    
    /**
     * Moves the entity listener from the previous value to the new one and rebinds, passing the
     * read-only state. When both are the same entity, the listener is removed first, so it is
     * registered only once. With a null value the text shows the default.
     */
    protected void onFormat() {   
        IAppEntity entity  = (IAppEntity)getValue();
        if (binder != null) {
            //remove prev entity
            IAppEntity prevEntity = binder.getEntity();
            if (prevEntity!=null) {
                prevEntity.removeEntityListener(this);
            }
            
            // The read-only state is passed both when binding and to the bound fields.
            binder.setEntity(entity, getReadonly());
            
            binder.setFieldsReadonly(getReadonly());
        }
        
        
        // Registration does not depend on the binder, so entityEvent reaches this field for the
        // new value even before initialize has run.
        if (entity!=null) {
            entity.addEntityListener(this);
        }
        updateText();
    }
    
    /**
     * Nothing opens without entity info or an outage. Only changes are transferred when the window saves.
     */
    protected void onButtonClick()
    {
        if (getEntityInfo()!=null && getValue()!=null)
        {
            IAppDataWindow dw = AppUIManager.createDataWindow(getShell(), getEntityInfo());
            dw.setOnlyTransferChangesWhenSave(true);
            // The window is opened on the same entity object that is held as this field's value,
            // in read-only mode if the field is read-only.
            dw.open((IAppEntity)getValue(), getReadonly());
            dw.show();
        }
    }
  
    
    public void timeZoneChanged()
    {
        // A time zone change marks the field changed and runs validation again.
        setChanged(true);
        validate();
    }

    public void entityEvent(IAppEntity entity, AppEntityEvent e) {
        super.entityEvent(entity, e);
        // Reason 1 only redraws the text; reasons 2 and 4 rerun onFormat, which moves the listener
        // and rebinds; any other reason does nothing beyond the superclass handling.
        switch(e.reason) {
        case 1:
            updateText();
            break;
        case 2:
        case 4:
            onFormat();
            break;
        default: break;
        }
    }

    protected final void updateText() {
        // Returns early until createField has made the text control.
        if (recurrenceText == null) {
            return;
        }
        // The default label stays as the text unless there is an outage with the weekly or the
        // yearly flag set.
        String s = AppUIManager.getLabelText(281484129468423L);
        IAppEntity entity  = (IAppEntity)getValue();
        if (entity != null)
        {
            boolean isWeekly = entity.getValueAsBoolean(281481516941318L);
            boolean isYearly = entity.getValueAsBoolean(281481516941322L);
            // If both flags are set, the weekly branch wins, because the yearly branch is only the
            // else of isWeekly.
            if (isYearly || isWeekly)
            {
                StringBuffer sb = new StringBuffer();
                AppAttributeInfo ai = AppObjectModel.getAttributeInfo(new AppOID(281484064129038L));
                String sValue;
                if (ai != null)
                {
                    sValue = entity.getValueAsString(ai.getID());
                    // A value that is null or the literal text "null" is skipped, together with
                    // its caption.
                    if (sValue != null && !sValue.equals("null"))
                    {
                        sb.append(ai.getText());
                        sb.append(": ");
                        sb.append(sValue);
                        sb.append("\r\n");
                    }
                }

                ai = AppObjectModel.getAttributeInfo(new AppOID(281484064129042L));
                if (ai != null)
                {
                    sValue = entity.getValueAsString(ai.getID());
                    sValue = entity.getValueAsString(ai.getID());
                    if (sValue != null && !sValue.equals("null"))
                    {
                        sb.append(ai.getText());
                        sb.append(": ");
                        sb.append(sValue);
                        sb.append("\r\n");
                    }
                }

                // For example, a weekly outage with two day flags set gives "Occurs every week on
                // :", then each of those two day captions on its own line, then a closing line
                // break.
                if (isWeekly)
                {
                    sb.append("Occurs every week on :");
                    ai = AppObjectModel.getAttributeInfo(new AppOID(281481516941330L));
                    // Each of the seven day flags is checked the same way; only the set ones add
                    // their caption.
                    if (entity.getValueAsBoolean(ai.getID().longValue()))
                    {
                        sb.append("\r\n");
                        sb.append(ai.getText());
                    }
                    ai = AppObjectModel.getAttributeInfo(new AppOID(281481550037008L));
                    if (entity.getValueAsBoolean(ai.getID().longValue()))
                    {
                        sb.append("\r\n");
                        sb.append(ai.getText());
                    }
                    ai = AppObjectModel.getAttributeInfo(new AppOID(281481550037009L));
                    if (entity.getValueAsBoolean(ai.getID().longValue()))
                    {
                        sb.append("\r\n");
                        sb.append(ai.getText());
                    }
                    ai = AppObjectModel.getAttributeInfo(new AppOID(281481550037010L));
                    if (entity.getValueAsBoolean(ai.getID().longValue()))
                    {
                        sb.append("\r\n");
                        sb.append(ai.getText());
                    }
                    ai = AppObjectModel.getAttributeInfo(new AppOID(281481550037011L));
                    if (entity.getValueAsBoolean(ai.getID().longValue()))
                    {
                        sb.append("\r\n");
                        sb.append(ai.getText());
                    }
                    ai = AppObjectModel.getAttributeInfo(new AppOID(281481550037022L));
                    if (entity.getValueAsBoolean(ai.getID().longValue()))
                    {
                        sb.append("\r\n");
                        sb.append(ai.getText());
                    }
                    ai = AppObjectModel.getAttributeInfo(new AppOID(281481550037023L));
                    if (entity.getValueAsBoolean(ai.getID().longValue()))
                    {
                        sb.append("\r\n");
                        sb.append(ai.getText());
                    }
                    sb.append("\r\n");
                }
                else // yearly
                {
                    sb.append("Occurs every year on :");
                    sb.append("\r\n");
                    // The yearly branch appends the stored value as returned, with no caption
                    // before it.
                    sValue = entity.getValueAsString(new AppOID(281483068899576L));
                    sb.append(sValue);
                    sb.append("\r\n");
                }
                // The period block is added when either of the two attributes has a value; an
                // attribute without a value still prints its caption followed by ": ".
                if(entity.getValue(281481708961806L) != null || entity.getValue(281481708961807L) != null){
                ai = AppObjectModel.getAttributeInfo(new AppOID(281481708961806L));
                sb.append(AppUIManager.getLabelText(281484129468427L));
                sb.append(": ");
                sb.append("\r\n");
                // Only the first caption goes through toCaptionWithoutAmpersand; the second is
                // appended as returned by getText.
                sb.append(AppUtilities.toCaptionWithoutAmpersand(ai.getText()));
                sb.append(": ");
                if (entity.getValue(ai.getID()) != null)
                    sb.append(entity.getValueAsString(ai.getID()));
                ai = AppObjectModel.getAttributeInfo(new AppOID(281481708961807L));
                sb.append("\r\n");
                sb.append(ai.getText());
                sb.append(": ");
                if (entity.getValue(ai.getID()) != null)
                    sb.append(entity.getValueAsString(ai.getID()));
                }
                s = sb.toString();
            }
        }
        // With no entity, or neither flag set, this shows the default label.
        recurrenceText.setText(s);
    }

    public void activateList() {      
      //do nothing  
    }   
    
    public Control[] getTabFields() {
        // Tab order runs from the button to the summary text.
        return new Control[] {bRecurrence, recurrenceText};
    }
    
}
