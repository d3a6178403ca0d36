/*
 * Edits reporting settings in a two-page property sheet. The general page shows a grid of report
 * entities and an enable-on-save flag. It also has three buttons that start work outside the
 * sheet: refreshing aggregated data, generating reporting views and previewing a data dictionary.
 * The second page holds six ItemSettings groups, each bound to three general-setting keys, which
 * it loads in init and writes back in apply. The constructor re-initializes AppGeneralSettings
 * before any page reads values through getValueAs methods. ExtenderInfo exposes the sheet class
 * under the same label ID the sheet uses as its title.
 */
package com.hp.itsm.common.ui;

import com.hp.ifc.da.ps.IAppCreateReportingViews;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.AppTimeZoneInfo;
import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.sys.AppTimeZone;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppCursor;
import com.hp.ifc.ui.AppDialog;
import com.hp.ifc.ui.AppExtenderInfo;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppProgressBox;
import com.hp.ifc.ui.AppPropertyGroup;
import com.hp.ifc.ui.AppPropertySheet;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppPropertyPage;
import com.hp.ifc.ui.fld.AppBooleanField;
import com.hp.ifc.ui.fld.AppComboBoxField;
import com.hp.ifc.ui.fld.AppDateTimeField;
import com.hp.ifc.ui.fld.AppGridPaneField;
import com.hp.ifc.ui.fld.ChangeListener;
import com.hp.ifc.ui.print.AppObjectModelReport;
import com.hp.ifc.ui.util.SWTUtils;
import com.hp.ifc.ui.widgets.layout.RowData;
import com.hp.ifc.ui.widgets.layout.RowLayout;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppAudit;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntitySet;
import com.hp.itsm.srv.reports.ps.IReportingManager;

import java.lang.reflect.InvocationTargetException;

import javax.swing.event.ChangeEvent;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class UIReportSettingsPropertySheet extends AppPropertySheet {

	/**
	 * Calls AppGeneralSettings.initialize(true) here so that both pages' createPage and init read
	 * current stored values rather than whatever was loaded earlier in the session.
	 */
	public UIReportSettingsPropertySheet(Shell shell){
		super(shell,AppUIManager.getLabelText( 281479487553541L ));
		AppGeneralSettings.initialize(true);
		setHelpContextID( 51);
	}

	/**
	 * The array order sets the page order: the general page comes first, the per-item settings
	 * page second.
	 */
	protected IAppPropertyPage[] getInitialPages() {
		return new IAppPropertyPage[]{new GeneralPage(),new Settings()};
	}
	
	protected AppOID getAuditSetting() {
		return AppAudit.ReportSettingsSetting;
	}

	protected boolean shouldAudit() {
		return false;
	}

	/**
	 * Page for the report list and reporting actions; esReports is only assigned in init, so apply
	 * depends on init having run first.
	 */
	class GeneralPage implements IAppPropertyPage{

		private AppGridPaneField oReports;
		/**
		 * Entity set found in init and handed to oReports; apply saves it only when it reports
		 * changes, and each init replaces it, dropping unsaved edits.
		 */
		private IAppEntitySet esReports;
		private AppBooleanField bEnableOnSave;
		private Button bGenerateReportingViews;
		private Button bGenerateDataDictionary;
		private Button bRefreshAggregatedData;

		public void createPage( Composite parent ) {
			AppSession session = AppUIManager.getSession();
			oReports= new AppGridPaneField(session,parent,SWT.NONE);
			oReports.setLabelText(AppUIManager.getCaptionText( 281483244011585L, false));
			oReports.setLayoutData(new RowData(true));
			AppEntityInfo eiReport = AppObjectModel.getEntityInfo(new AppOID(281482598023170L));
			oReports.setEntityInfo(eiReport);
			oReports.setAllowPreview(false);
			oReports.setButtonVisible(false,false,true,false,false,false,false);
			setWhatsThisHelpID(oReports,281483625562120L);
			
			bEnableOnSave = new AppBooleanField(session, parent,SWT.NONE);
			bEnableOnSave.setLabelText(AppUIManager.getCaptionText(281483589451779L, false));
			bEnableOnSave.setRequired(true);
			setWhatsThisHelpID(bEnableOnSave,281483625562119L);

			bRefreshAggregatedData = new Button(parent,SWT.PUSH);
			// The trailing "..." on this button and the next one marks that a dialog opens before
			// any work starts; the data dictionary button has none because it goes straight to a
			// preview.
			bRefreshAggregatedData.setText(AppUIManager.getLabelText(281483244011584L)+"...");
			bRefreshAggregatedData.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected( SelectionEvent e ) {
					refreshAggregatedData();
				}
			});
			setWhatsThisHelpID(bRefreshAggregatedData,281483625562121L);

			bGenerateReportingViews= new Button(parent,SWT.PUSH);
			bGenerateReportingViews.setText(AppUIManager.getLabelText(281481458417671L)+"...");
			bGenerateReportingViews.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected( SelectionEvent e ) {
					generateReportingViews();
				}
			});	
			setWhatsThisHelpID(bGenerateReportingViews,281481458417668L);
			
			bGenerateDataDictionary= new Button(parent,SWT.PUSH);
			bGenerateDataDictionary.setText(AppUIManager.getLabelText(281481806282901L));
			bGenerateDataDictionary.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected( SelectionEvent e ) {
					generateDataDictionary();
				}
			});	
			setWhatsThisHelpID(bGenerateDataDictionary,281481806282905L);
		}

		/**
		 * Runs in two gates. The timezone dialog must return 0 from open(), and then the
		 * confirmation box must return 3. Only then does the long task run inside a progress box.
		 * Any Throwable from the task, including InvocationTargetException, is shown as an error,
		 * and finally closes the progress box on both paths.
		 */
		private void generateReportingViews(){
			TimeZoneDialog dlg = new TimeZoneDialog(getShell());
			if(dlg.open() == 0){
					if(AppMessageBox.showConfirm(281479655129090L,281481458417665L,new Object[]{281479655129090L}) == 3 ){
					AppProgressBox pb = new AppProgressBox(getShell(),AppUIManager.getLabelText(281481458417671L));
					try{
						pb.run(true,false,new CreateReportingViewsTask(dlg));
					}catch(Throwable t){	
						AppMessageBox.showError(t);
					}finally{
						pb.close();
					}
				}
			}
			dlg = null;
		}
		
		/**
		 * Holds the closed TimeZoneDialog and reads its choices only when run executes, so the
		 * dialog object must outlive its open() call.
		 */
		private class CreateReportingViewsTask implements IRunnableWithProgress{

			private TimeZoneDialog dialog;
			
			public CreateReportingViewsTask(TimeZoneDialog dlg){
				dialog = dlg;
			}
			
			public void run( IProgressMonitor mon ) throws InvocationTargetException, InterruptedException {
				mon.beginTask(AppUIManager.getLabelText(281481458417671L),IProgressMonitor.UNKNOWN);
				IAppCreateReportingViews createReportingViews = (IAppCreateReportingViews)AppORB.proxyOf(IAppCreateReportingViews.class);
				// The three flag getters are evaluated as arguments before the remote call, and
				// each getter saves its setting. So the chosen flags become the stored defaults
				// even if createReportingViews then throws.
				createReportingViews.createReportingViews(AppUIManager.getSession().getLocale(),dialog.getTimezone(),dialog.getUseLanguageIdInViewName(),dialog.getUseLocalizedViewName(),dialog.getUseLocalizedColumnName());
				mon.done();
			}
		}
		
		/**
		 * Collects a required time zone and three naming flags; each flag getter both persists and
		 * returns the value.
		 */
		private class TimeZoneDialog extends AppDialog{
			private AppComboBoxField timezones;
			private AppBooleanField oUseLanguageIdInViewName;
			private AppBooleanField oUseLocalizedViewName;
			private AppBooleanField oUseLocalizedColumnName;
			
			public TimeZoneDialog(Shell shell){
				super(shell);
				setIcon("ReportSettings");
				setResizable();
				setText(281481458417671L);
				setHelpContextID( 51);
			}
			
			protected Control createDialogArea( Composite parent ) {
				AppSession session = AppUIManager.getSession();
				Composite comp = (Composite)super.createDialogArea(parent);
				RowLayout layout = new RowLayout();
				layout.marginLeft = 10;
				layout.marginRight = 10;
				layout.marginTop = 10;
				layout.marginBottom = 10;
				layout.spacing = 5;
				comp.setLayout(layout);
				Label st = new Label(comp,SWT.NONE);
				st.setText(AppUIManager.getLabelText(281484050760415L));
				timezones = new AppComboBoxField(session,comp,Integer.MIN_VALUE);
				timezones.setEntityInfo(AppObjectModel.getEntityInfo(new AppOID(2690908176L)));
				// Preselects the time zone matching AppTimeZone.getCurrentID(), so confirming
				// without a change uses the client's current zone.
				timezones.setValue(AppTimeZoneInfo.getTimeZoneID(AppTimeZone.getCurrentID()));
				timezones.setRequired(true);
				
				oUseLanguageIdInViewName = new AppBooleanField(session, comp,SWT.NONE);
				oUseLanguageIdInViewName.setLabelText(281478668681293L);
				// Each checkbox starts from its stored general setting, the same key its getter
				// later saves to, so the last confirmed choice becomes the next default.
				oUseLanguageIdInViewName.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281478668681292L)));
				
				oUseLocalizedViewName = new AppBooleanField(session, comp,SWT.NONE);
				oUseLocalizedViewName.setLabelText(281478668747195L);
				oUseLocalizedViewName.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281478668747194L)));
				                           
				oUseLocalizedColumnName = new AppBooleanField(session, comp,SWT.NONE);
				oUseLocalizedColumnName.setLabelText(281478668747199L);
				oUseLocalizedColumnName.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281478668747198L)));
				return comp;
			}
			
			public AppOID getTimezone(){
				// The cast means the combo box value must be an AppOID; any other type throws
				// ClassCastException inside the task.
				return (AppOID)timezones.getValue();
			}
			
			/**
			 * Not side-effect free: each call writes the current checkbox value to the general
			 * settings before returning it, and a second call saves again.
			 */
			public boolean getUseLanguageIdInViewName(){
				AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(),281478668681292L,oUseLanguageIdInViewName.getValueAsBoolean());
				return oUseLanguageIdInViewName.getValueAsBoolean();
			}
			
			public boolean getUseLocalizedViewName(){
				AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(),281478668747194L,oUseLocalizedViewName.getValueAsBoolean());
				return oUseLocalizedViewName.getValueAsBoolean();
			}

			public boolean getUseLocalizedColumnName(){
				AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(),281478668747198L,oUseLocalizedColumnName.getValueAsBoolean());
				return oUseLocalizedColumnName.getValueAsBoolean();
			}
			
		}

		/**
		 * Opens the wait cursor before building the report and closes it in finally, so the cursor
		 * is restored even when construction or preview throws.
		 */
		private void generateDataDictionary(){
			AppCursor.openWaitCursor(getShell());
			AppObjectModelReport report;
			try{
				report = new AppObjectModelReport(getShell());
				report.setTitle(AppDictionary.getInstance().getLabelText(281484647400160L));
				report.preview();
			}catch(Throwable t){
				AppMessageBox.showError(t);
			}finally{
				AppCursor.closeWaitCursor(getShell());
			}
		}

		
		/**
		 * Proceeds only when the dialog's open() returns 0. AppGeneralSettings.initialize runs
		 * before init so that init reads the freshly reloaded values. If saving or the calculation
		 * throws, both the reload and init are skipped and only the error is shown.
		 */
		private void refreshAggregatedData(){
			ConfirmAnalyzedDataDialog dlg = new ConfirmAnalyzedDataDialog(getShell());
			if(dlg.open() == 0){
				AppProgressBox pb = new AppProgressBox(getShell(),AppUIManager.getLabelText(281483244011584L));
				try{
					onApplyClick(); // save pending changes first; the settings are reloaded after the calculation
					pb.run(true,false,new CalculateReportTask(dlg.getDate()));
					AppGeneralSettings.initialize(true);
					init();
				}catch(Throwable t){	
					AppMessageBox.showError(t);
				}finally{
					pb.close();
				}
			}
			dlg = null;
						
		}

		/**
		 * Passes the cut-off from ConfirmAnalyzedDataDialog.getDate unchanged. A null date is what
		 * the dialog returns when all data is chosen.
		 */
		private class CalculateReportTask implements IRunnableWithProgress {
			private Double date;
			public CalculateReportTask(Double date){
				this.date = date;
			}
			public void run( IProgressMonitor mon ) throws InvocationTargetException, InterruptedException {
				mon.beginTask(AppUIManager.getLabelText(281483244011584L),IProgressMonitor.UNKNOWN);
				IReportingManager reportingManager = (IReportingManager)AppORB.proxyOf(IReportingManager.class);
				reportingManager.calculateReports(date);
				mon.done();
			}
		}
		
		/**
		 * Offers two radio choices: all data, or only data modified or inserted after a date, with
		 * the date field enabled only for the second. getDate turns the choice into the nullable
		 * Double used by CalculateReportTask.
		 */
		private class ConfirmAnalyzedDataDialog extends AppDialog{
			
			public ConfirmAnalyzedDataDialog(Shell shell){
				super(shell);
				setHelpContextID( 51);
				setIcon("ReportSettings");
				setResizable();
				setText(AppUIManager.getLabelProvider().getMessageText(281483300896778L));
			}

			/**
			 * Starts true to match the initial radio selection made at the end of
			 * createDialogArea.
			 */
			private boolean isModifiedInsertAfter = true;
			/**
			 * Cached copy of the date field, kept current by the change listener; getDate reads
			 * this copy rather than the widget.
			 */
			private Double lastRefreshAnalyzedData;
			
			private Button allData;
			private Button modifiedInsertAfter;
			private AppDateTimeField oLastRefreshAnalyzedData;
			
			protected Control createDialogArea( Composite parent ) {
				Composite comp = (Composite)super.createDialogArea(parent);
				FormLayout layout = new FormLayout();
				layout.marginLeft = 10;
				layout.marginRight = 10;
				layout.marginTop = 10;
				layout.marginBottom = 10;
				comp.setLayout(layout);
				AppSession session = AppUIManager.getSession();
				allData = new Button(comp,SWT.RADIO);
				allData.setText(AppUIManager.getLabelProvider().getLabelText(281483300896770L));
				modifiedInsertAfter = new Button(comp,SWT.RADIO);
				modifiedInsertAfter.setText(AppUIManager.getLabelProvider().getLabelText(281483300896771L));
				oLastRefreshAnalyzedData = new AppDateTimeField(session,comp,Integer.MIN_VALUE);
				oLastRefreshAnalyzedData.setRequired(true);
				
				double value = AppGeneralSettings.getValueAsDouble(281483292377090L);		
				// A stored value of zero or below counts as no previous refresh: for example 0
				// leaves the field empty and the cache null, while 45000.5 is shown and cached as
				// is.
				Double oValue = value > 0 ? new Double(value) : null;
				oLastRefreshAnalyzedData.setValue(oValue);
				lastRefreshAnalyzedData = oValue;
				oLastRefreshAnalyzedData.addChangeListener(new ChangeListener() {
					public void valueChanged( ChangeEvent e ) {
						lastRefreshAnalyzedData = (Double)oLastRefreshAnalyzedData.getValue();
					}
				});

				FormData fd = new FormData();
				fd.top = new FormAttachment(0,0);
				fd.left = new FormAttachment(0,0);
				allData.setLayoutData(fd);
				// The offsets line up the radio button and the date field on one row. Both attach
				// 10 pixels below allData plus their own offset, the field starts 10 pixels right
				// of the button, and the field stretches to the right edge.
				int[] offsets = SWTUtils.getVerticalAlignmentOffsets(new Control[]{modifiedInsertAfter,oLastRefreshAnalyzedData});
				fd = new FormData();
				fd.top = new FormAttachment(allData,10 + offsets[0]);
				fd.left = new FormAttachment(0,0);
				modifiedInsertAfter.setLayoutData(fd);
				
				
				fd = new FormData();
				fd.top = new FormAttachment(allData,10 + offsets[1]);
				fd.left = new FormAttachment(modifiedInsertAfter,10);
				fd.right = new FormAttachment(100,0);
				oLastRefreshAnalyzedData.setLayoutData(fd);
				
				allData.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected( SelectionEvent e ) {
						modifiedInsertChanged();
					}
				});
				
				modifiedInsertAfter.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected( SelectionEvent e ) {
						modifiedInsertChanged();
					}
				});
				// SWT's setSelection sends no selection event, so modifiedInsertChanged is called
				// directly to sync the flag and enable the date field.
				modifiedInsertAfter.setSelection(true);
				modifiedInsertChanged();
				return comp;
			}
			
			/**
			 * Both radio buttons share this handler, and it reads only modifiedInsertAfter because
			 * selecting allData deselects it.
			 */
			private void modifiedInsertChanged(){
				isModifiedInsertAfter = modifiedInsertAfter.getSelection();
				oLastRefreshAnalyzedData.setEnabled(isModifiedInsertAfter);
			}

			/**
			 * Gives null whenever all data is selected, even if a date is filled in. With the
			 * second option and an empty field it also gives null, which the task passes on
			 * unchanged.
			 */
			public Double getDate(){
				return isModifiedInsertAfter ? lastRefreshAnalyzedData : null;
			}
		}

			/**
			 * Always writes the enable-on-save flag and always returns true. Report edits are
			 * saved only if esReports has changes, and esReports must already be set by init.
			 */
			public boolean apply() {
			AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(),281483589451778L,bEnableOnSave.getValueAsBoolean());
			if(esReports.isChanged()){
				esReports.saveChanges();
			}
			return true;
		}


		/**
		 * Finds every report (empty AppWhere) using the default view's attribute selection. It
		 * then shows that set in the grid and reloads the enable-on-save flag from the settings.
		 */
		public void init() {
			IAppViewInfo vi = AppUIManager.getDataViewManager().getDefaultView(oReports.getEntityInfo());
			AppEntityHome home = AppUIManager.getSession().getEntityHome(oReports.getEntityInfo().getID());
			esReports = home.find(vi.toAttributeSelection(),new AppWhere());
			oReports.setValue(esReports);
			bEnableOnSave.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281483589451778L)));
		}

		public String getText(){
			return AppUIManager.getLabelText( 244514824L );
		}
	}
	
	/**
	 * Six ItemSettings groups, one per item type. All share one help ID, and the page loads and
	 * saves them together.
	 */
	class Settings implements IAppPropertyPage{
		
		private ItemSettings itemSettingsServicecall;
		private ItemSettings itemSettingsProblem;
		private ItemSettings itemSettingsChange;
		private ItemSettings itemSettingsIncident;
		private ItemSettings itemSettingsWorkorder;
		private ItemSettings itemSettingsProject;

		public void createPage( Composite parent ) {
			// Argument order is entity ID, status entity ID, then the create, accepted-status and
			// solved-status setting keys; each group gets its own three keys.
			itemSettingsServicecall =  new ItemSettings(parent,563019801L,606535725L,281483242307586L,281483244011522L,281483244011527L);
			setWhatsThisHelpID(itemSettingsServicecall.pgItemSettings,281483625562122L);
			itemSettingsProblem =  new ItemSettings(parent,717488173L,717488236L,281483242307591L,281483244011532L,281483244011537L);
			setWhatsThisHelpID(itemSettingsProblem.pgItemSettings,281483625562122L);
			itemSettingsChange =  new ItemSettings(parent,724041768L,724041777L,281483242307596L,281483244011542L,281483244011547L);
			setWhatsThisHelpID(itemSettingsChange.pgItemSettings,281483625562122L);
			itemSettingsIncident =  new ItemSettings(parent,743309320L,743309330L,281483242307601L,281483244011552L,281483244011557L);
			setWhatsThisHelpID(itemSettingsIncident.pgItemSettings,281483625562122L);
			itemSettingsWorkorder =  new ItemSettings(parent,556859410L,854589446L,281483242307606L,281483244011562L,281483244011567L);
			setWhatsThisHelpID(itemSettingsWorkorder.pgItemSettings,281483625562122L);
			itemSettingsProject =  new ItemSettings(parent,281478598230022L,281478598230027L,281483242307611L,281483244011572L,281483244011577L);
			setWhatsThisHelpID(itemSettingsProject.pgItemSettings,281483625562122L);
			// Called at the end of createPage so the groups show stored values as soon as they are
			// built.
			init();
		}

		/**
		 * Saves all six groups unconditionally, whether or not anything changed, and always
		 * returns true.
		 */
		public boolean apply() {
			itemSettingsServicecall.save();
			itemSettingsProblem.save();
			itemSettingsChange.save();
			itemSettingsIncident.save();
			itemSettingsWorkorder.save();
			itemSettingsProject.save();
			return true;
		}

		public void init() {
			itemSettingsServicecall.init();
			itemSettingsProblem.init();
			itemSettingsChange.init();
			itemSettingsIncident.init();
			itemSettingsWorkorder.init();
			itemSettingsProject.init();
			
		}

		public String getText(){
			return AppUIManager.getLabelText(281483625562136L);
		}
	}
	
	
	/**
	 * One checkable property group with two status combo boxes over the same status entity. It
	 * maps the check state and the two selected statuses to three general-setting keys passed in
	 * by the caller.
	 */
	protected static class ItemSettings{
		private AppPropertyGroup pgItemSettings;
		private AppComboBoxField oStatusAccepted;
		private AppComboBoxField oStatusSolved;

		private long createSetting;
		private long statusAcceptedSetting;
		private long statusSolvedSetting;
		
		private boolean orgValueChecked;
		private AppOID orgValueAccepted;
		private AppOID orgValueSolved;

		public ItemSettings(Composite parent,long entityID,long entIDStatus,long createSetting,long statusAcceptedSetting,long statusSolvedSetting){
			super();
			this.createSetting =  createSetting;
			this.statusAcceptedSetting =  statusAcceptedSetting;
			this.statusSolvedSetting =  statusSolvedSetting;
			AppEntityInfo ei = AppObjectModel.getEntityInfo(new AppOID(entityID));
			AppSession session = AppUIManager.getSession();
			Image image = AppUIManager.getImageProvider().getImage(ei,32);
			// SWT.CHECK gives the group a checkbox; its state is the boolean stored under
			// createSetting.
			pgItemSettings = new AppPropertyGroup(parent,SWT.CHECK, ei.getText(), image);
			oStatusAccepted = new AppComboBoxField(session,pgItemSettings.getControlPanel(),SWT.NONE);
			oStatusAccepted.setLabelText(AppUIManager.getCaptionText(281483244011582L, false));
			oStatusAccepted.setEntityInfo(AppObjectModel.getEntityInfo(new AppOID(entIDStatus)));
			oStatusAccepted.setDataType( new AppOID(entIDStatus ));

			oStatusSolved = new AppComboBoxField(session,pgItemSettings.getControlPanel(),SWT.NONE);
			oStatusSolved.setLabelText(AppUIManager.getCaptionText(281483244011583L, false));
			oStatusSolved.setEntityInfo(AppObjectModel.getEntityInfo(new AppOID(entIDStatus)));
			oStatusSolved.setDataType( new AppOID(entIDStatus ));
		}
		
		/**
		 * Reads all three settings and records them in the orgValue fields as well as showing them
		 * in the widgets.
		 */
		public void init(){
			orgValueChecked = AppGeneralSettings.getValueAsBoolean(createSetting);
			pgItemSettings.setChecked(orgValueChecked);
			orgValueAccepted = AppGeneralSettings.getValueAsOID(statusAcceptedSetting);
			oStatusAccepted.setValue(orgValueAccepted);
			orgValueSolved = AppGeneralSettings.getValueAsOID(statusSolvedSetting);
			oStatusSolved.setValue(orgValueSolved);
		}
		
		/**
		 * Writes all three settings each time, even unchanged ones, using the current check state
		 * and the combo boxes' OIDs.
		 */
		public void save(){
			AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(),createSetting,pgItemSettings.getChecked());
			AppGeneralSettings.saveAppOIDSetting(AppUIManager.getSession(),statusAcceptedSetting,oStatusAccepted.getValueAsOID());
			AppGeneralSettings.saveAppOIDSetting(AppUIManager.getSession(),statusSolvedSetting,oStatusSolved.getValueAsOID());
		}
	}

	/**
	 * Registers the sheet: the label ID and description both use the sheet's title ID, and
	 * getExtenderClass names UIReportSettingsPropertySheet.
	 */
	public static class ExtenderInfo extends AppExtenderInfo {

		public ExtenderInfo(){
		}
		
 		public long getLabelID(){
			return 281479487553541L;
		}
 		public String getIconName(){
			return "AnalyzedData";
		}
 
 		public String getDescription(){
			return AppUIManager.getLabelText(281479487553541L);
		}
		
		public Class getExtenderClass(){
			return UIReportSettingsPropertySheet.class;
		}
	}
}
