/*
 * Edits four view-list settings of one entity in a dialog: a restricted and a full list for
 * support engineers, and the same pair for end users, each pair under its own separator.
 * createDataPane builds the fields. A form event of type 7 makes handleFormEvent configure all
 * four through setViewListFieldProperties and hide the end user pair and its separator for any
 * entity other than 563019801. okPressed puts the audit context and labels for all four attributes
 * into AppAudit's static state around super.okPressed() and removes them afterwards.
 */
package com.hp.itsm.common.ui.sp;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppDataBinder;
import com.hp.ifc.ui.AppDataDialog;
import com.hp.ifc.ui.AppDataPane;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.FormEvent;
import com.hp.ifc.ui.cpl.ald.AppViewListField;
import com.hp.ifc.ui.fld.AppSeparator;
import com.hp.ifc.ui.widgets.layout.RowLayout;
import com.hp.ifc.util.AppIntList;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.AppAudit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class UISPViewSettingsDialog extends AppDataDialog {

	public UISPViewSettingsDialog(Shell shell, AppEntityInfo entityInfo) {
		super(shell, AppObjectModel.getEntityInfo(new AppOID(102L)),
				new AppAttributeSelection(), AppUIManager.getCaptionText(281481384558596L, false));
		setHelpContextID(50);
		addOnFormEvent(new Listener() {
			public void handleEvent(Event event) {
				handleFormEvent((FormEvent) event);

			}
		});
	}

	private AppViewListField cRestrictedListSE;
	private AppViewListField cRestrictedList;
	private AppViewListField cFullListSE;
	private AppViewListField cFullList;
	/**
	 * Kept as a field, unlike the separator in the template dialog, so that handleFormEvent can
	 * hide it directly without searching the pane's children.
	 */
	private AppSeparator sEndUser;
	protected Control createDataPane(Composite parent, AppDataBinder binder) {
		createBaseSelection(getAttributeSelection(), getEntityInfo());

		AppDataPane dPane = new AppDataPane(parent);
		RowLayout layout = new RowLayout();
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.spacing = 5;
		dPane.setLayout(layout);
     // support engineer view lists
		AppSeparator sep1 = new AppSeparator(AppUIManager.getSession(), dPane,SWT.LEFT);
		sep1.setLabelText(281481384034305L);
		
		// Each attribute OID used here is reused in handleFormEvent and okPressed, so the three
		// places must stay in step.
		cRestrictedListSE = (AppViewListField) AppUIManager.createDataField(dPane, 281481375055896L, binder);
		addToPane(cRestrictedListSE,281481375055896L);
		cFullListSE = (AppViewListField) AppUIManager.createDataField(dPane, 281481375055898L, binder);
		addToPane(cFullListSE,281481375055898L);
    // end user view lists
		sEndUser = new AppSeparator(AppUIManager.getSession(), dPane,
				SWT.LEFT);
		sEndUser.setLabelText(281481384034306L);
		
		cRestrictedList = (AppViewListField) AppUIManager.createDataField(dPane, 281481375055892L, binder);
		addToPane(cRestrictedList,281481375055892L);
		cFullList = (AppViewListField) AppUIManager.createDataField(dPane, 281481375055894L, binder);
		addToPane(cFullList,281481375055894L);

		dPane.pack();
		return dPane;
	}

	private void handleFormEvent(FormEvent e) {
		if (e.type == 7) {
			AppOID entityID = getEntity().getID();
			AppEntityInfo ei = AppObjectModel.getEntityInfo(entityID);
			// All four fields get their entity info and values even when the end user pair is
			// hidden just below.
			setViewListFieldProperties(cFullList,ei,281481375055894L);
			setViewListFieldProperties(cFullListSE,ei,281481375055898L);
			setViewListFieldProperties(cRestrictedList,ei,281481375055892L);
			setViewListFieldProperties(cRestrictedListSE,ei,281481375055896L);
			
			// end user lists apply to one entity only
			if(entityID.longValue()!=563019801L){
				cRestrictedList.setVisible(false);
				cFullList.setVisible(false);
				sEndUser.setVisible(false);
				
			}
		}
	}
	private void setViewListFieldProperties(AppViewListField viewListField,AppEntityInfo entityInfo,long attributeID)
	{
		// Each list is made read-only and limited to view type 9 before it is given an entity.
		viewListField.setViewsReadonly(true);
		viewListField.setViewTypes(new AppIntList(new int[]{9}));
		viewListField.setEntityInfo(null);
	    viewListField.setEntityInfo(entityInfo);
        // The value is read from the edited entity with the attribute ID passed in, so each caller
        // must pair a field with its own ID.
        viewListField.setValue(getEntity().getSubOID(attributeID));
		
	}
	protected void okPressed() {
		// As in the template dialog, audit state is static and shared, so it is set only for the
		// span of super.okPressed().
		AppAudit.PROPERTYSHEET_CONTEXT = "SP "
				+ AppUIManager.getLabelText(281481384558596L);
		// End user attributes (281481375055894, 281481375055892) are prefixed with the end user
		// separator's label, and support engineer attributes with the other, then a space and the
		// field name.
		AppAudit.FIELD.put(new AppOID(281481375055894L),
				(AppUIManager.getLabelText(281481384034306L) + " ") +
				AppAudit.getFieldName(getEntity().getID(), new AppOID(281481375055894L)));
		AppAudit.FIELD.put(new AppOID(281481375055898L),
				(AppUIManager.getLabelText(281481384034305L) + " ") +
				AppAudit.getFieldName(getEntity().getID(), new AppOID(281481375055898L)));
		AppAudit.FIELD.put(new AppOID(281481375055892L),
				(AppUIManager.getLabelText(281481384034306L) + " ") +
				AppAudit.getFieldName(getEntity().getID(), new AppOID(281481375055892L)));
		AppAudit.FIELD.put(new AppOID(281481375055896L),
				(AppUIManager.getLabelText(281481384034305L) + " ") +
				AppAudit.getFieldName(getEntity().getID(), new AppOID(281481375055896L)));
		AppAudit.setting = AppAudit.SPViewSettingsSetting;
		super.okPressed();
		// Clearing the context, removing all four keys and resetting the setting keeps these
		// labels out of later saves made by other dialogs.
		AppAudit.PROPERTYSHEET_CONTEXT = null;
		
		AppAudit.FIELD.remove(new AppOID(281481375055894L));
		AppAudit.FIELD.remove(new AppOID(281481375055898L));
		AppAudit.FIELD.remove(new AppOID(281481375055892L));
		AppAudit.FIELD.remove(new AppOID(281481375055896L));
		
		AppAudit.setting = null;
	}

}
