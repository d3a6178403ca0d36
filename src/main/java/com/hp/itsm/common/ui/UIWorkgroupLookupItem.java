/*
 * Lookup field that adds nothing of its own: its constructor passes session, parent and style
 * straight to AppLookupField.
 */
package com.hp.itsm.common.ui;

import com.hp.ifc.ui.fld.AppLookupField;
import com.hp.ifc.wf.AppSession;

import org.eclipse.swt.widgets.Composite;

public class UIWorkgroupLookupItem extends AppLookupField
{
	public UIWorkgroupLookupItem(AppSession session, Composite parent, int style)
	{
		super(session, parent, style);
	}
}
