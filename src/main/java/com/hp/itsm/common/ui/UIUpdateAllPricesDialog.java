/*
 * Property page that applies a price update, given as an operator and a numeric factor, to a fixed
 * list of nine entity types through the ISrvUpdateAllPrices service. createPage builds the
 * operator combo, the factor field, a checkable group holding one CheckControl per type, and an
 * update button. Each CheckControl registers itself in vCheckControls, and its checkbox listener
 * keeps selectedItemCount current. The button calls updateAllPrices, which checks the input, asks
 * for confirmation and then runs updatePrices under a busy cursor. updatePrices runs one
 * UpdatePriceTask per eligible type in a progress box and marks each type with a success or
 * failure badge.
 */
package com.hp.itsm.common.ui;

import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.types.AppDataTypes;
import com.hp.ifc.types.AppDouble;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppProgressBox;
import com.hp.ifc.ui.AppPropertyGroup;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppPropertyPage;
import com.hp.ifc.ui.fld.AppComboBoxField;
import com.hp.ifc.ui.fld.AppNumberField;
import com.hp.ifc.ui.widgets.layout.RowData;
import com.hp.ifc.wf.AppSession;
import com.hp.itsm.srv.ps.ISrvUpdateAllPrices;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/**
 * Property page that updates the prices of the selected entity types.
 */
public class UIUpdateAllPricesDialog implements IAppPropertyPage, IAppPropertyPage.ITrackable
{
	/**
	 * The property group restricting the update to the checked items.
	 */
	private AppPropertyGroup pgSelectedOnly;
	/**
	 * The operator
	 */
	private AppComboBoxField operator;
	/**
	 * The factor
	 */
	private AppNumberField factor;	
	
	private CheckControl bServicecall;
	private CheckControl bIncident;
	private CheckControl bProblem;
	private CheckControl bChange;
	private CheckControl bWorkorder;
	private CheckControl bProject;
	private CheckControl bCI;
    private CheckControl bSLA;
    private CheckControl bMaintenanceContract;
	
	
	/**
	 * CheckControls are added here in the order createPage constructs them, and updatePrices
	 * processes the types in that same order.
	 */
	private List<CheckControl> vCheckControls = new ArrayList<CheckControl>();
	/**
	 * Number of checked type boxes, kept by each CheckControl's listener.
	 */
	private int selectedItemCount = 0;
	
	/* (non-Javadoc)
	 * @see com.hp.ifc.ui.IAppPropertyPage#getText()
	 */
	public String getText()
	{
		// Label 281484014256141 is also used as the progress box title and as the progress
		// monitor's task name.
		return AppDictionary.getInstance().getLabelText(281484014256141L);
	}
	
	public Control[] getTrackableControls()
	{
		// The page offers no controls for change tracking.
		return new Control[0];
	}
		
	/* (non-Javadoc)
	 * @see com.hp.ifc.ui.IAppPropertyPage#createPage(org.eclipse.swt.widgets.Composite)
	 */
	public void createPage(Composite parent) 
	{
		AppSession session = AppUIManager.getSession();
		Composite composite = new Composite(parent, SWT.NONE);
					
		composite.setLayout(new FormLayout());
		composite.setLayoutData(new RowData(true));


		// add top panel with update parameters (factor...)
		operator = new AppComboBoxField(session, composite, Integer.MIN_VALUE);
		// The operator's choices come from entity 281484041126179, and OID 1 is the default
		// selection. updateAllPrices treats OID 2 as a division.
		operator.setEntityInfo(AppObjectModel.getEntityInfo(new AppOID(281484041126179L))); 
		operator.setRequired(true);
		operator.setValue(new AppOID(1));
		FormData fd = new FormData();
		fd.top = new FormAttachment(0, 0);
		fd.left = new FormAttachment(0, 0);
		// Attachments at 50% with offsets of -3 and +3 split the top row between the operator and
		// the factor, leaving a 6-pixel gap.
		fd.right = new FormAttachment(50, -3);
		operator.setLayoutData(fd);		

		factor = new AppNumberField(AppUIManager.getSession(), composite, Integer.MIN_VALUE);
		factor.setDataType(AppDataTypes.get(AppDouble.class));
		// With the default factor of 1.0, the division check in updateAllPrices passes.
		factor.setValue(new Double(1.0));
		fd = new FormData();
		fd.top = new FormAttachment(0, 0);
		fd.left = new FormAttachment(50, 3);
		fd.right = new FormAttachment(100, 0);
		factor.setLayoutData(fd);	


		// add checkbox control tab select items
		pgSelectedOnly = new AppPropertyGroup(composite, SWT.CHECK, 281484074025694L,
			AppUIManager.getImageProvider().getImage("Item", 32));

		fd = new FormData();
		// The group is attached 15 pixels below the factor field.
		fd.top = new FormAttachment(factor, 15);
		fd.left = new FormAttachment(0, 0);
		fd.right = new FormAttachment(100,0);
		pgSelectedOnly.setLayoutData(fd);
		
		// Each constructor call appends to vCheckControls, so this sequence is the update order:
		// service call, incident, problem and so on, through maintenance contract.
		bServicecall 	= new CheckControl(pgSelectedOnly.getControlPanel(), 563019801L);
		bIncident 	    = new CheckControl(pgSelectedOnly.getControlPanel(), 743309320L);
		bProblem	    = new CheckControl(pgSelectedOnly.getControlPanel(), 717488173L);
		bChange         = new CheckControl(pgSelectedOnly.getControlPanel(), 724041768L);
		bWorkorder 	    = new CheckControl(pgSelectedOnly.getControlPanel(), 556859410L);
		bProject 	    = new CheckControl(pgSelectedOnly.getControlPanel(), 281478598230022L);
		bCI 		    = new CheckControl(pgSelectedOnly.getControlPanel(), 796000260L);
		bSLA 		    = new CheckControl(pgSelectedOnly.getControlPanel(), 281478453133419L);		
		bMaintenanceContract = new CheckControl(pgSelectedOnly.getControlPanel(), 797704193L);
		// While the group is unchecked, updatePrices processes every type, whatever the state of
		// the individual boxes.
		pgSelectedOnly.setChecked(false);		

    	
		// add bottom panel with update button
		Button bUpdate = new Button(composite, SWT.PUSH);
		bUpdate.setText(AppUIManager.getLabelProvider().getLabelText(281484074025693L) + "...");
		bUpdate.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e) 
			{
				UIUpdateAllPricesDialog.this.updateAllPrices();
			}
		});
		// The button sits at the bottom right and spans from 70% of the width to the right edge.
		fd = new FormData();
		fd.left = new FormAttachment(70, 0);
		fd.right = new FormAttachment(100, 0);
		fd.bottom = new FormAttachment(100, 0);		
		bUpdate.setLayoutData(fd);	
	}
    
	/* (non-Javadoc)
	 * @see com.hp.ifc.ui.IAppPropertyPage#init()
	 */
	public void init() {
	}
	
	/* (non-Javadoc)
	 * @see com.hp.ifc.ui.IAppPropertyPage#apply()
	 */
	public boolean apply() {
		// Nothing is stored on apply, because prices change only through the update button.
		return true;
	}  
	

	/**
	 * A check box for one entity type, with a picture showing the update result.
	 */
	private class CheckControl extends Composite 
	{
		/**
		 * OID of the entity type that is passed to the price service for this row.
		 */
		private long entityID;
		private Button checkBox;
		private Label pictureBox;		

		public CheckControl(Composite parent, long entityID) 
		{
			super(parent, SWT.NONE);
			this.entityID = entityID;			
			
			this.setLayout(new FormLayout());
			
			// add check box
			checkBox = new Button(this, SWT.CHECK);
			checkBox.setText(AppObjectModel.getEntityInfo(new AppOID(entityID)).getText());
			
			// add picture box
			pictureBox = new Label(this, SWT.LEFT);				
			FormData fd = new FormData();
			fd.left = new FormAttachment(0,0);
			// The checkbox stretches up to the left edge of the picture box, so long type names
			// never overlap the result badge.
			fd.right = new FormAttachment(pictureBox,0);
			fd.top = new FormAttachment(0,0);
			checkBox.setLayoutData(fd);
			
			checkBox.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e) 
				{
					// The counter moves up or down on each toggle. It starts at 0 because every
					// box is created unchecked.
					if (getChecked())
						selectedItemCount++;
					else
						selectedItemCount--;
				}
			});
			
			
			// place the picture box at the right
			fd = new FormData();
			// The picture box has a fixed width of 36 pixels and is pinned to the right edge, wide
			// enough for the result badge.
			fd.width = 36;
			fd.right = new FormAttachment(100,0);
			fd.top = new FormAttachment(0,0);
			pictureBox.setLayoutData(fd);
			
			vCheckControls.add(this);
		}

		public void setOK()
		{
			pictureBox.setImage(AppUIManager.getImageProvider().getImage("/badges/YESGRN"));
		}
		
		public void setNotOK()
		{
			pictureBox.setImage(AppUIManager.getImageProvider().getImage("/badges/NORED"));
		}

		public long getEntityID()
		{
			return entityID;
		}
		
		public boolean getChecked() 
		{
			return this.checkBox.getSelection();
		}

		/**
		 * Only the checkbox and the picture are enabled or disabled; Composite.setEnabled is not
		 * called, so the composite itself keeps its state.
		 */
		public void setEnabled(boolean enabled)
		{
			checkBox.setEnabled(enabled);
			pictureBox.setEnabled(enabled);
		}
	} 

	protected void updateAllPrices()
	{
		// Restricting the update to selected items while none are selected would update nothing,
		// so the user is warned and no update runs.
		if (pgSelectedOnly.getChecked() && (selectedItemCount == 0))
		{
			AppMessageBox.showWarning(getText(), 281484074812125L);
			return;
		}
	
		int iOperator = (int)operator.getValueAsOID().longValue();
		double dFactor = factor.getValueAsDouble();
				
		// Operator 2 is rejected with a factor of 0. For example, operator 2 with factor 0.0 shows
		// the critical message and stops, while operator 1 with factor 0.0 goes on.
		if (iOperator == 2)
		{
			if (dFactor == 0.0)
			{
				// a division by zero is not allowed
				AppMessageBox.showMessage(getText(),
					281485227655170L,
					AppMessageBox.Type.OK, AppMessageBox.Severity.CRITICAL);
				return;
			}
		}    
	   	
		// ask user for confirmation
		int result = AppMessageBox.showConfirm
		(
	281479655129090L, 
	281484074156768L
		);
	
		// The update runs only when showConfirm returns 3; any other answer leaves prices
		// unchanged.
		if (result == 3) 
		{
			// Any Throwable from updatePrices is shown in an error box instead of escaping into
			// the SWT event loop.
			BusyIndicator.showWhile(Display.getCurrent(), new Runnable()
			{
				public void run() {
				try {
					UIUpdateAllPricesDialog.this.updatePrices();
				}
				catch (Throwable t) {
					AppMessageBox.showError(t);
				}
				}; 			
			});
		}  
	}

	private class UpdatePriceTask implements IRunnableWithProgress 
	{
		private CheckControl control;
		private int operator;
		private double factor;		
		private ISrvUpdateAllPrices updatePrices;
		
		public UpdatePriceTask(ISrvUpdateAllPrices update, CheckControl control, int operator, double factor)
		{
			this.updatePrices = update;
			this.control 	  = control;
			this.operator 	  = operator;
			this.factor 	  = factor;
		}

		public void run(IProgressMonitor mon) throws InvocationTargetException, InterruptedException 
		{
			// The total is IProgressMonitor.UNKNOWN, so the progress is shown without a known
			// amount of work.
			mon.beginTask(AppUIManager.getLabelText(281484014256141L), IProgressMonitor.UNKNOWN);
			// If the service call throws, setOK is skipped, and updatePrices marks the row with
			// the failure badge instead.
			updatePrices.updatePrices(new AppOID(control.getEntityID()), operator, factor);
			control.setOK();
			mon.done();
		}
	}

	private void updatePrices()
	{
		boolean bErrors = false;
		// One progress box serves every task. Its cancel button is hidden, so a run cannot be
		// stopped from the box.
		AppProgressBox pb = new AppProgressBox(Display.getCurrent().getActiveShell(), AppUIManager.getLabelText(281484014256141L));
		pb.setCancelButtonVisible(false);
		try
		{
			// Factor and operator are read again from the fields here rather than passed in from
			// updateAllPrices.
			double dFactor = factor.getValueAsDouble();
			int iOperator = (int)operator.getValueAsOID().longValue();

			// A single service proxy is shared by every UpdatePriceTask in this run.
			ISrvUpdateAllPrices updatePrices = (ISrvUpdateAllPrices)AppORB.proxyOf(ISrvUpdateAllPrices.class);

			for (int i=0; i<vCheckControls.size(); i++) {
				CheckControl checkControl = vCheckControls.get(i);
				// For example, with the group checked and only the incident and CI boxes ticked,
				// exactly two tasks run. With the group unchecked, all nine run.
				if (!pgSelectedOnly.getChecked() ||
					checkControl.getChecked())
				{
					try {
						// Tasks run one after another, and a failure is caught per type so that
						// the remaining types can still be offered.
						pb.run(false, false, new UpdatePriceTask(updatePrices, checkControl, iOperator, dFactor));
					} catch (InvocationTargetException t) {
						checkControl.setNotOK();
						bErrors = true;
						AppMessageBox.showError(t.getTargetException());
						// ask whether to continue with the remaining items
						if (i < vCheckControls.size()-1 && AppMessageBox.showMessage(getText(),
						  281484111643174L,
						  AppMessageBox.Type.YESNO, AppMessageBox.Severity.QUESTION) == 4)
						return;
					} catch (InterruptedException interrupted) {
						checkControl.setNotOK();
						bErrors = true;
						AppMessageBox.showError(interrupted);
						// ask whether to continue with the remaining items
						if (i < vCheckControls.size()-1 && AppMessageBox.showMessage(getText(),
						  281484111643174L,
						  AppMessageBox.Type.YESNO, AppMessageBox.Severity.QUESTION) == 4)
						return;
					}
				}
			}
	  }
		finally
		{
			// The progress box is closed on every exit path, including the early return after a
			// failure.
			pb.close();
		}

		// The summary shows a warning if any type failed and an information message otherwise. Its
		// title is the active shell's text.
		if (bErrors)
			AppMessageBox.showMessage(Display.getCurrent().getActiveShell().getText(),
			  281484111643178L,
			  AppMessageBox.Type.OK, AppMessageBox.Severity.WARNING);
		else
			AppMessageBox.showMessage(Display.getCurrent().getActiveShell().getText(),
			  281484111643176L,
			  AppMessageBox.Type.OK, AppMessageBox.Severity.INFORMATION);
	}

}
