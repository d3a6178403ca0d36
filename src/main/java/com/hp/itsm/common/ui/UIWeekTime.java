/*
 * Data field that edits a moment in the week as a Double: the integer part is the day number from
 * 1 to 7, and the fraction is the time of day in half-hour steps. createField builds two read-only
 * combos, one with the locale's week days and one with 48 half-hour times. Each item is stored
 * with setData under its display text so that it can be looked up again from the combo text.
 * Selecting an item marks the field changed, and losing focus triggers validate. onValidate turns
 * the two selections into the value, and onFormat turns a value back into the two selections.
 */
package com.hp.itsm.common.ui;

import com.hp.ifc.types.AppLocale;
import com.hp.ifc.ui.Utils;
import com.hp.ifc.ui.fld.AppAbstractDataField;
import com.hp.ifc.ui.fld.AppComboBoxField;
import com.hp.ifc.ui.widgets.layout.RowLayout;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.wf.AppSession;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class UIWeekTime extends AppAbstractDataField {

    // Control
    private Combo dayCombo;
    private Combo timeCombo;

    public static final String REVISION = "$Revision: 6 $";

	/**
	 * @param session
	 * @param parent
	 * @param style
	 */
	public UIWeekTime(AppSession session, Composite parent, int style) {
		super(session, parent, style);
	}
    
	/* (non-Javadoc)
	 * @see com.hp.ifc.ui.fld.AppAbstractDataField#createField(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createField(Composite parent) {
    	Composite container;
    	// The container is also stored in the inherited fieldContainer.
    	fieldContainer = container = new Composite(parent, SWT.NONE);
    	RowLayout layout = new RowLayout();
    	layout.marginWidth = 0;
    	layout.marginHeight = 0;
    	layout.spacing = 10;
    	layout.type = SWT.HORIZONTAL;
    	container.setLayout(layout);    	
        dayCombo = new Combo(container, SWT.READ_ONLY);
        dayCombo.addKeyListener(new KeyAdapter(){
            public void keyPressed(KeyEvent e) {
            	UIWeekTime.this.keyPress(e);
            }
        });
        // The day combo is set as the delegate control.
        setDelegate(dayCombo);
    	AppLocale locale=AppLocale.getDefault();
		
		// Days 1 to 7 are taken from the default AppLocale. The Integer day number becomes the
		// item value, and the item is keyed by its text for the lookup in onValidate.
		for (int i=1;i<8;i++){
			String s = locale.getWeekDay(i);
			AppComboBoxField.ListItem item = new AppComboBoxField.ListItem(s, new Integer(i));
			dayCombo.add(item.getText());
			dayCombo.setData(item.getText(), item);
    	}
	
	    dayCombo.addSelectionListener(new SelectionAdapter()
	    {
	        public void widgetSelected(SelectionEvent e)
	        {
	            UIWeekTime.this.selectedIndexChanged();
	        }
	
	        public void widgetDefaultSelected(SelectionEvent e)
	        {
	        	UIWeekTime.this.selectedIndexChanged();
	        }
	    });

        timeCombo = new Combo(container, SWT.READ_ONLY);
        //LLENA EL COMBO  CON LAS HORAS
		boolean onTheHour = true;
		// Index ir runs from 0 to 47: even indexes get ":00", odd ones ":30", and the hour is
		// ir/2. For example, ir=3 gives "01:30" and ir=20 gives "10:00"; indexes below 20 get a
		// leading zero.
		for (int ir = 0; ir < 48; ir++){
			String minutes = "";
			if (onTheHour){
				minutes = ":00";
			}else{
				minutes = ":30";
			}
			onTheHour = !(onTheHour);
			int hour = ir/2;
			AppComboBoxField.ListItem item = new AppComboBoxField.ListItem((ir<20?"0":"")+hour+minutes, new Integer(ir));
			timeCombo.add(item.getText());
			timeCombo.setData(item.getText(), item);
		}
		
	    dayCombo.addSelectionListener(new SelectionAdapter()
	    {
	        public void widgetSelected(SelectionEvent e)
	        {
	            UIWeekTime.this.selectedIndexChanged();
	        }
	    });
        
	    timeCombo.addSelectionListener(new SelectionAdapter()
	    {
	        public void widgetSelected(SelectionEvent e)
	        {
	            UIWeekTime.this.selectedIndexChanged();
	        }
	    });
	    
	    // Validation runs when either combo loses focus, so the value is rebuilt from both combos
	    // at that point.
	    dayCombo.addFocusListener(new FocusAdapter() {
	    	public void focusLost(FocusEvent e) {
	    		UIWeekTime.this.validate();
	    	}
	    });

	    timeCombo.addFocusListener(new FocusAdapter() {
	    	public void focusLost(FocusEvent e) {
	    		UIWeekTime.this.validate();
	    	}
	    }); 

	    return container;
    }        

    public void setReadonly(boolean flag) {
		// setReadonly on the superclass is called only when the flag actually changes.
		if (getReadonly() != flag)
		    super.setReadonly(flag); 
    }
    
    
    public void setMode(int mode){
    	super.setMode(mode);
    	// In mode 1 the field is forced to be optional and editable after the superclass has
    	// applied the mode.
    	if (mode == 1){
    		this.setRequired(false);
    		this.setReadonly(false);
    	}
    }

    private void keyPress(KeyEvent e)
    {
        onKeyPress(e);
    }

    public String getShowValue() {
        // trim removes the separating space, so two empty combos yield "".
        return (dayCombo.getText() + " " + timeCombo.getText()).trim();
    }

    private void selectedIndexChanged()
    {
    	setChanged(true);
    }
    
    /*
     * (non-Javadoc)
     * @see com.hp.ifc.ui.fld.AppAbstractDataField#onValidate()
     */
    protected boolean onValidate() throws Exception{
    	Double weekTime = null;
    	
		// If the day text matches no stored item, for example when no day is selected, the value
		// is set to null no matter what the time combo shows.
		AppComboBoxField.ListItem itemDay = (AppComboBoxField.ListItem )dayCombo.getData(dayCombo.getText());
		if (itemDay != null) {
			double day=((Integer)itemDay.getValue()).doubleValue();
			AppComboBoxField.ListItem itemHour = (AppComboBoxField.ListItem )timeCombo.getData(timeCombo.getText());
			 
	    	// complete a partially typed time and look it up in the list
	    	String currentEntry = AppUtilities.replace(timeCombo.getText(), ":", "", false);

			int lengthEntry = currentEntry.length();
			
			// A partial entry without a matching item is padded to four digits and compared with
			// the list without colons. For example, "9" becomes "0900" and matches "09:00", "14"
			// becomes "1400", and "930" becomes "0930".
			if (itemHour == null && lengthEntry < 5) {
				String unoZero = "0";
				String dosZero = "00";
			    if (lengthEntry == 1) {
			    	currentEntry =  unoZero.concat(currentEntry).concat(dosZero);
			    } 
			    else if (lengthEntry == 2) {
			    	currentEntry = currentEntry.concat(dosZero);
			    } 
			    else if (lengthEntry == 3) {
			    	currentEntry =  unoZero.concat(currentEntry);
			    }

				int itemCount = timeCombo.getItemCount();
		    
				 for ( int j = 0; j < itemCount; j++ )
				 { 
					 String itemText =   timeCombo.getItem(j);
					 String inList = AppUtilities.replace(itemText, ":", "", false);

			             if ( Utils.equals(inList, currentEntry) )
			             {
			            	 timeCombo.select( j );
			            	 itemHour = (AppComboBoxField.ListItem )timeCombo.getData(timeCombo.getText());  
			                 // Setting j to itemCount ends the loop at the first match.
			                 j = itemCount;
			             }
				 }
			}
	    	
	    	Integer halfHours=null;
	    	if (itemHour != null) {
				halfHours=(Integer)itemHour.getValue();
	    	}
	
	    	// With no matching time item the time counts as 0, that is midnight of the chosen day.
	    	double hours=(halfHours==null || halfHours.equals("")) ? 0 : halfHours.doubleValue()/2;  
	
	    	// For example, day 2 at 13:30 has item value 27, which gives 13.5 hours and a value of
	    	// 2 + 13.5/24 = 2.5625.
	    	weekTime = new Double(day+(hours/24));                      
		}
        setValue(weekTime);      
       
        // The method always returns true: an unknown day gives null and an unknown time gives
        // midnight, instead of a validation failure.
        return true;   
    }
    
    /*
     * (non-Javadoc)
     * @see com.hp.ifc.ui.fld.AppAbstractDataField#onFormat()
     */
	protected void onFormat(){
		double dCurrentValue = -1 ;
		int iDay = -1 ;
		int iHalfHours = -1 ;
		Object value=getValue();
		if (value != null) {
			dCurrentValue = ((Double) value).doubleValue();
			Double dDay=null;
			// Decoding 2.5625 gives floor 2 and a fraction of 0.5625 × 24 = 13.5 hours. That
			// rounds to 27 half-hours, so day index 1 and time index 27 are selected.
			dDay = new Double(Math.floor(dCurrentValue)) ;
			iDay= dDay.intValue() ;
			Double dHours = new Double(24*(dCurrentValue-dDay.doubleValue())) ;	
			iHalfHours=new Double(Math.rint(2*dHours.doubleValue())).intValue() ;
		}
		// A null value clears both combos, because an index of -1 selects nothing.
		dayCombo.select(value== null ? -1 : iDay-1) ;
        timeCombo.select(value== null ? -1 : iHalfHours) ;
	}

}
