/*
 * Edits, in a dialog, two template settings of one selected entity: a support engineer template
 * and an end user template, each shown as a choose-template field under a labelled separator.
 * createDataPane builds the fields. When a form event of type 7 arrives, handleFormEvent points
 * both fields at the edited entity's own info and loads their stored values, hiding the end user
 * pair for entity 743309320. On OK, okPressed fills the static audit state in AppAudit, lets the
 * base dialog save, and then clears that state.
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
import com.hp.ifc.ui.cpl.ald.AppChooseTemplateField;
import com.hp.ifc.ui.fld.AppSeparator;
import com.hp.ifc.ui.widgets.layout.RowLayout;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.AppAudit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class UISPTemplateSettingsDialog extends AppDataDialog {

	public UISPTemplateSettingsDialog(Shell shell, AppEntityInfo entityInfo) {
		// The base dialog is built on the entity info for OID 102 rather than on the constructor
		// argument; the entity being edited is reached later through getEntity().
		super(shell, AppObjectModel.getEntityInfo(new AppOID(102L)),
				new AppAttributeSelection(), AppUIManager.getCaptionText(
						281481384558595L, false));
		setHelpContextID(49);
		// Every form event from the base dialog is routed to handleFormEvent, which acts only on
		// type 7.
		addOnFormEvent(new Listener() {
			public void handleEvent(Event event) {
				handleFormEvent((FormEvent) event);
			}

		});

	}

	private AppChooseTemplateField cSupportEngineer;
	private AppChooseTemplateField cEndUser;

	protected Control createDataPane(Composite parent, AppDataBinder binder) {
		createBaseSelection(getAttributeSelection(), getEntityInfo());

		AppDataPane dPane = new AppDataPane(parent);
		RowLayout layout = new RowLayout();
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.spacing = 5;
		dPane.setLayout(layout);

		AppSeparator sep1 = new AppSeparator(AppUIManager.getSession(), dPane,
				SWT.LEFT);
		sep1.setLabelText(281481375055874L);

		// The same attribute OID creates the field, registers it with addToPane, reads its value
		// in handleFormEvent and labels it for audit in okPressed, so all four uses must change
		// together.
		cSupportEngineer = (AppChooseTemplateField) AppUIManager
				.createDataField(dPane, 281481376301068L, binder);
		cSupportEngineer.setFilledTemplateRequired(false);
		addToPane(cSupportEngineer, 281481376301068L);

		AppSeparator sep2 = new AppSeparator(AppUIManager.getSession(), dPane,
				SWT.LEFT);
		sep2.setLabelText(281481375055877L);

		cEndUser = (AppChooseTemplateField) AppUIManager.createDataField(dPane,
				281481376301070L, binder);
		cEndUser.setFilledTemplateRequired(false);
		addToPane(cEndUser, 281481376301070L);

		dPane.pack();
		return dPane;
	}

	private void handleFormEvent(FormEvent e) {
		if (e.type == 7) {
			// Each field is re-pointed at the edited entity's own info, since the dialog itself
			// was built on the info for OID 102.
			AppOID entityID = getEntity().getID();
			AppEntityInfo ei = AppObjectModel.getEntityInfo(entityID);
			cSupportEngineer.setEntityInfo(ei);			
			cSupportEngineer.setValue(getEntity().getSubOID(281481376301068L));
			cEndUser.setEntityInfo(ei);
			if(entityID.longValue()==743309320L){
				// this entity has no end user template: hide the field and its separator
				cEndUser.setVisible(false);
				// The separator is not kept as a field, so it is found among the data pane's
				// children by comparing its label with the text for 281481375055877; only the
				// first match is hidden.
				Control[] controls= ((Composite)getDataPane()).getChildren();
				for(int i = 0;i<controls.length;i++){  
                  if(controls[i] instanceof AppSeparator&&((AppSeparator)controls[i]).getLabelText().equals(AppUIManager.getLabelText(281481375055877L))){
                	  controls[i].setVisible(false);
                	  break;
                  }
				}
			}
			else
			   cEndUser.setValue(getEntity().getSubOID(281481376301070L));
		}
	}

	protected void okPressed() {		
		// AppAudit holds this context in static members shared by all callers, so it is set just
		// before super.okPressed() saves and cleared just after.
		AppAudit.PROPERTYSHEET_CONTEXT = "SP "
				+ AppUIManager.getLabelText(281481384558595L);

		// Each audit name is the section's separator label, a space, then the attribute's field
		// name: label "A" and field name "B" give "A B".
		AppAudit.FIELD.put(new AppOID(281481376301068L),
				(AppUIManager.getLabelText(281481375055874L) + " ") +
					AppAudit.getFieldName(getEntity().getID(), new AppOID(281481376301068L)));
		AppAudit.FIELD.put(new AppOID(281481376301070L),
				(AppUIManager.getLabelText(281481375055877L) + " ") +
				AppAudit.getFieldName(getEntity().getID(), new AppOID(281481376301070L)));
		
		AppAudit.setting = AppAudit.SPTemplateSetting;
		super.okPressed();
		// Resetting the context and setting to null and removing both keys keeps this dialog's
		// labels out of later saves made by other dialogs.
		AppAudit.PROPERTYSHEET_CONTEXT = null;
		AppAudit.FIELD.remove(new AppOID(281481376301068L));
		AppAudit.FIELD.remove(new AppOID(281481376301070L));
		AppAudit.setting = null;
	}
}
