/*
 * Shows a dialog for a single entity whose descriptor comes from a fixed OID, with its fields laid
 * out in three bordered groups. The dialog adds its own button that calls removeRecurrence on the
 * underlying WFPeriodicOutage and then closes. open() checks two boolean values before the dialog
 * opens; if neither is set, it sets the first one once the dialog has opened. Stored preferences
 * are never loaded.
 */
package com.hp.itsm.common.ui;

import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppDataBinder;
import com.hp.ifc.ui.AppDataDialog;
import com.hp.ifc.ui.AppDataPane;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.widgets.layout.RowLayout;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.IAppEntity;
import com.hp.itsm.common.cl.WFPeriodicOutage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

public class UIPeriodicOutageForm extends AppDataDialog
{
	/**
	 * Id given to the extra button in createButtonsForButtonBar; its clicks go to removeRecurrence
	 * through a listener, not through the id.
	 */
	public static final int REMOVE_ID = 1025;

	public UIPeriodicOutageForm( Shell shell)
	{
		// The same entity info is looked up twice: once as the dialog's descriptor and once for
		// its text, which becomes the title. The attribute selection starts empty and is filled in
		// by createDataPane.
		super( shell, AppObjectModel.getEntityInfo( new AppOID( 281481408479234L)), new AppAttributeSelection(), AppObjectModel
		        .getEntityInfo( new AppOID( 281481408479234L)).getText());
		setHelpAvailable( false);
		setResizable();
	}

	@Override
	public boolean open( IAppEntity entity, boolean readonly)
	{
		// Read before super.open so the check sees the stored state. For example, with both values
		// false the first is set to true after opening, while with the second already true nothing
		// changes.
		boolean hasOutage = entity.getValueAsBoolean( 281481516941318L)
		        || entity.getValueAsBoolean( 281481516941322L);
		boolean opened = super.open( entity, readonly);
		// Nothing is written if the dialog failed to open.
		if ( opened && !hasOutage) entity.setValue( 281481516941318L, Boolean.TRUE, false);
		return opened;
	}

	@Override
	protected void createButtonsForButtonBar( Composite parent)
	{
		// Created before the superclass call, so this button goes into the bar ahead of the
		// buttons the superclass adds.
		Button bRemove = createButton( parent, REMOVE_ID, AppUIManager.getLabelText( 1000037L), false);
		bRemove.addSelectionListener( new SelectionAdapter()
		{
			public void widgetSelected( SelectionEvent e)
			{
				removeRecurrence();
			}
		});
		super.createButtonsForButtonBar( parent);
	}

	protected Control createDataPane( Composite parent, AppDataBinder binder)
	{
		AppDataPane dPane = new AppDataPane( parent);
		RowLayout layout = new RowLayout();
		layout.marginWidth = 10;
		layout.marginHeight = 10;
		layout.spacing = 5;
		dPane.setLayout( layout);

		// One layout object is shared by all three groups, so a change here affects every group.
		RowLayout groupLayout = new RowLayout();
		groupLayout.marginWidth = 5;
		groupLayout.marginHeight = 5;
		groupLayout.spacing = 3;

		// Shared by both nested composites; the left margin of 15 indents their fields beneath the
		// pattern field that comes before each of them.
		RowLayout panelLayout = new RowLayout();
		panelLayout.marginLeft = 15;
		panelLayout.marginRight = 0;
		panelLayout.marginBottom = 5;
		panelLayout.marginTop = 5;
		panelLayout.spacing = 3;

		// time range
		Group gbOutage = new Group( dPane, SWT.LEFT);
		gbOutage.setLayout( groupLayout);
		gbOutage.setText( AppUIManager.getLabelText( 281484129468425L));
		addToPane( gbOutage, 281484064129038L, binder);
		addToPane( gbOutage, 281484064129042L, binder);

		// pattern
		Group gbPattern = new Group( dPane, SWT.LEFT);
		gbPattern.setLayout( groupLayout);
		gbPattern.setText( AppUIManager.getLabelText( 281484129468429L));
		addToPane( gbPattern, 281481516941318L, binder);

		Composite weekdayComposite = new Composite( gbPattern, SWT.NONE);
		weekdayComposite.setLayout( panelLayout);
		// Fields made directly with createDataField must also be passed to addToSelection with the
		// same id, which addToPane otherwise does, so that their values are in the dialog's
		// selection.
		Control c = AppUIManager.createDataField( weekdayComposite, 281481516941330L, binder);
		addToSelection( c, 281481516941330L);
		c = AppUIManager.createDataField( weekdayComposite, 281481550037008L, binder);
		addToSelection( c, 281481550037008L);
		c = AppUIManager.createDataField( weekdayComposite, 281481550037009L, binder);
		addToSelection( c, 281481550037009L);
		c = AppUIManager.createDataField( weekdayComposite, 281481550037010L, binder);
		addToSelection( c, 281481550037010L);
		c = AppUIManager.createDataField( weekdayComposite, 281481550037011L, binder);
		addToSelection( c, 281481550037011L);
		c = AppUIManager.createDataField( weekdayComposite, 281481550037022L, binder);
		addToSelection( c, 281481550037022L);
		c = AppUIManager.createDataField( weekdayComposite, 281481550037023L, binder);
		addToSelection( c, 281481550037023L);

		// The second pattern option, followed by its own indented composite.
		addToPane( gbPattern, 281481516941322L, binder);
		Composite yearComposite = new Composite( gbPattern, SWT.NONE);
		yearComposite.setLayout( panelLayout);
		c = AppUIManager.createDataField( yearComposite, 281483068899576L, binder);
		addToSelection( c, 281483068899576L);

		// time range
		Group gbRange = new Group( dPane, SWT.LEFT);
		gbRange.setLayout( groupLayout);
		gbRange.setText( AppUIManager.getLabelText( 281484129468427L));
		addToPane( gbRange, 281481708961806L, binder);
		addToPane( gbRange, 281481708961807L, binder);

		return dPane;
	}

	protected void loadPreferences( boolean dialog)
	{
	// nothing to do here. We don't want to read this from preferences
	}

	private void removeRecurrence()
	{
		( ( WFPeriodicOutage) getDataEntity().getEntity()).removeRecurrence();
		close();
	}

}
