package com.hp.itsm.common.ui;

import com.hp.ifc.ui.AppCursor;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.fld.AppComboBoxField;
import com.hp.ifc.ui.util.SWTUtils;
import com.hp.ifc.util.AppArrays;
import com.hp.ifc.util.IAppComparator;
import com.hp.ifc.wf.AppSession;

import java.text.Collator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class UICountryRegionListItem extends AppComboBoxField{
	private final String regPath = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Telephony\\Country List";
	private String[] subKeys = null;

	public UICountryRegionListItem(AppSession session, Composite parent, int style)
	{
		super(session, parent, style);
		// subKeys stays null when the registry lookup returns nothing, and popItems then leaves
		// the list untouched.
		subKeys = SWTUtils.getRegistryNames( -2147483646 /* HKEY_LOCAL_MACHINE */, regPath);
	}
	
	/**
	 * Sets the mode of this <code>AppControl</code> of the
	 * Workflow Foundation Facet.
	 * 
	 * @see com.hp.ifc.wf.IChangeMode#setMode
	 */
	public void setMode(int mode)
	{
		super.setMode(mode);
		// In mode 1 the field is forced editable and optional, whatever was set before.
		if (getMode() == 1)
		{
			setRequired(false);
			setReadonly(false);
		}
	}
	
	/**
	 * Returns the style bits for our native <code>Combo</code>
	 * control.
	 * 
	 * @return the style to be passed to SWT
	 */
	protected int getComboStyle()
	{
		return SWT.DROP_DOWN;
	}
	
	protected void popItems( Object[] obj )
	{
		if( subKeys == null )
			return;
		
		Cursor cursor = getCursor(); 
		// The current cursor is saved and restored in finally. If sorting fails, an error is shown
		// and the combo is left unfilled.
		try
		{			
			AppCursor.openWaitCursor(this);
			AppArrays.sort(subKeys,new CompareKeys());
		}
		catch (Throwable t )
		{
			AppMessageBox.showError(getLabelText(), t);
			return;
		}
		finally{
			setCursor(cursor);
		}
		Combo cb = (Combo)getDelegate();
		cb.removeAll();
		if (!getRequired())
		{
			// When the field is optional, a blank entry with null data goes first, so combo index
			// i+1 holds subKeys[i].
			cb.add("");
			cb.setData(String.valueOf(cb.getItemCount()-1), null);
		}
		for(int i=0;i<subKeys.length;i++){
			String oKeyName = SWTUtils.getRegistryValue( -2147483646 /* HKEY_LOCAL_MACHINE */,regPath+"\\"+subKeys[i],"Name");	
			// A key without a Name value shows a single space.
			ListItem item = new ListItem(oKeyName==null? " ": oKeyName, oKeyName==null?" ":oKeyName);
			cb.add(item.getText());
			cb.setData(String.valueOf(cb.getItemCount()-1), item);	
		} 
		items = subKeys;
	}
	public final static String REVISION = "$Revision: 4 $";
	class CompareKeys implements IAppComparator{
		public int compare(Object first, Object second) 
		{
			if( ( first instanceof String ) &&( second instanceof String)){
				// The registry is read twice on every comparison. Keys compare by their
				// locale-collated Name values, a missing one as the single space it shows, and
				// non-String arguments compare as equal.
				String sA = SWTUtils.getRegistryValue( -2147483646 /* HKEY_LOCAL_MACHINE */,regPath+"\\"+first,"Name");
				String sB = SWTUtils.getRegistryValue( -2147483646 /* HKEY_LOCAL_MACHINE */,regPath+"\\"+second,"Name");			
				return Collator.getInstance().compare(sA==null? " ": sA, sB==null? " ": sB);
			}
			return 0;
		}
	}
}
