/*
 * A combo box field for a person's search code, whose drop-down suggestions come from the name
 * parts of the bound person entity. When items are populated, createOptions reads a related name
 * entity and converts the last, middle and first names to search-code form. It joins them in
 * thirteen orderings, each cut to the data type's maximum length. A set drops duplicates, so the
 * list order follows the set rather than the order of the calls. Leaving the field validates it.
 */
package com.hp.itsm.po.ui;

import com.hp.ifc.types.AppDataTypes;
import com.hp.ifc.types.AppSearchcode;
import com.hp.ifc.ui.fld.AppComboBoxField;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;
import com.hp.itsm.common.cl.ITSMUtilities;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * Searchcode field for a person; the suggested values are generated from the
 * last, middle and first name.
 */
public class UISearchcodePerson extends AppComboBoxField {
    public static final String REVISION = "$Revision: 3 $";

    public UISearchcodePerson(AppSession session, Composite parent, int style) {
        super(session, parent, style);
        
        setDataType(AppDataTypes.get(AppSearchcode.class));
    }
    
    protected int getComboStyle() {
        return SWT.DROP_DOWN;
    }
    
    protected void onLeave() {
        validate();
    }
    
    /**
     * Only a String or a null value is written to the combo text, and any other value type leaves
     * the text as it was.
     */
    protected void onFormat() {
        Object value = getValue();
        Combo cb = (Combo)getDelegate();
        if (value instanceof String) {
            cb.setText(value.toString());
        } else if (value == null) {
            cb.setText("");
        }
    }
    
    /**
     * The items passed in are ignored. Suggestions are built only when a data provider is set, and
     * a null option array leaves the list untouched.
     */
    protected void popItems(Object[] items) {
        if( getDataProvider() != null ) {
            String[] options = createOptions();
            if( options != null ) {
                super.popItems( options );
            }
        }
    }
    
    private String[] createOptions() {
        IAppEntity person = getEntity();
        
        if( person != null ) {
            Set<String> options = new HashSet<String>();
            // The related entity that holds the name parts. Without it, no suggestions are
            // offered.
            IAppEntity fullName = (IAppEntity) person.getValue(71227L);
            
            if( fullName == null ) {
                return null;
            }
            
            String lastName = ITSMUtilities.toSearchcode((String)fullName.getValue(71215L));
            String middleName = ITSMUtilities.toSearchcode((String)fullName.getValue(71212L));
            String firstName = ITSMUtilities.toSearchcode((String)fullName.getValue(71210L));
            String firstInitial = (firstName == null ? null : firstName.substring(0,1));

            int n = getDataType().getMaxLength();
                 
            // Null parts are skipped. With no middle name, lastName plus middleName equals
            // lastName alone, and the set keeps a single copy.
            addOption( options, lastName, null, null, n );
            addOption( options, lastName, firstInitial, null, n );
            addOption( options, lastName, firstName, null, n );
            addOption( options, firstInitial, lastName, null, n );
            addOption( options, firstName, lastName, null, n );
            addOption( options, lastName, middleName, null, n );
            addOption( options, lastName, middleName, firstInitial, n );
            addOption( options, lastName, firstInitial, middleName, n );
            addOption( options, lastName, middleName, firstName, n );
            addOption( options, firstInitial, middleName, lastName, n );
            addOption( options, firstInitial, lastName, middleName, n );
            addOption( options, firstName, middleName, lastName, n );
            addOption( options, middleName, lastName, firstInitial, n );
        
            return options.toArray(new String[options.size()]);
        }
            
        return null;
    }

    private static void addOption( Set<String> options, String s1, String s2, String s3, int n ) {
        // n is only the initial capacity, so the joined text may grow past it and is cut back
        // below.
        StringBuffer sb = new StringBuffer( n );
            
        if (s1 != null) {   
            sb.append(s1);
        }
        if (s2 != null) {   
            sb.append(s2);
        }
        if (s3 != null) {  
            sb.append(s3);
        }
        // For example, with n of 8 the parts ABCDE and FGHI give ABCDEFGHI, which is cut to
        // ABCDEFGH.
        if (sb.length() > n) {
            sb.setLength(n);
        }
            
        // If all three parts are null, an empty string is still added as an option.
        options.add(sb.toString());
    }
    
    
}
