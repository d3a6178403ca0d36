/*
 * Builds a two-page dialog that edits the stored archive settings and can start an archive run.
 * The constructor prepares AppGeneralSettings. Each page's init then loads its fields from stored
 * settings, and its apply writes them back under fixed setting ids. ViewPage holds the per-entity
 * checkbox and view-list rows and the output options, and shows each part only to the role allowed
 * to change it. LocationPage holds the location and file-naming options, plus an archive counter
 * kept between 1 and 999. Two extra buttons open archive log files, or apply the pages and run
 * ITSMArchive inside a progress box, after which the saved LocationPage reloads its counter.
 */
package com.hp.itsm.common.ui;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.sys.IAppLoaderProgressListener;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppExtenderInfo;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppProgressBox;
import com.hp.ifc.ui.AppPropertySheet;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppPropertyPage;
import com.hp.ifc.ui.cpl.ald.AppViewListField;
import com.hp.ifc.ui.fld.AppBooleanField;
import com.hp.ifc.ui.fld.AppCheckboxLabelField;
import com.hp.ifc.ui.fld.AppEditField;
import com.hp.ifc.ui.fld.AppNumberField;
import com.hp.ifc.ui.fld.AppRadioButtonField;
import com.hp.ifc.ui.fld.AppRadioButtonFieldGroup;
import com.hp.ifc.ui.fld.ChangeListener;
import com.hp.ifc.ui.widgets.layout.RowLayout;
import com.hp.ifc.util.AppIntList;
import com.hp.ifc.wf.AppAudit;
import com.hp.ifc.wf.AppSession;
import com.hp.itsm.common.cl.ITSMArchive;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.swing.event.ChangeEvent;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class UIArchiveSettingsPropertySheet extends AppPropertySheet {

	/**
	 * Set only in getInitialPages and null until then; startArchiving uses it to refresh the
	 * archive number after a run.
	 */
	private LocationPage locationPage;

	public UIArchiveSettingsPropertySheet(Shell parent) {
		super(parent, AppUIManager.getLabelText(281479227769330L));

		// Runs before any page's init reads values through the static AppGeneralSettings getters.
		AppGeneralSettings.initialize(true);

		setHelpContextID(56);
	}

	protected IAppPropertyPage[] getInitialPages() {
			// A new LocationPage is built and stored on each call, so the field refers to the
			// instance placed in the returned array.
			locationPage = new LocationPage();

			return new IAppPropertyPage[] { new ViewPage(),  locationPage };

	}

	/**
	 * Add the standard buttons to the button bar for this page.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// The inherited buttons are created first, so the two archive buttons are added after them
		// in the bar.
		super.createButtonsForButtonBar(parent);

		// The ellipsis on the label marks that this button opens a file dialog rather than acting
		// at once.
		Button b = createButton(parent, 1026,
				AppUIManager.getLabelText(4490985481L) + "...",
				true);

		b.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				showLogFiles();
			}
		});

		// The archive button asks for confirmation before applying the pages and running the job.
		b = createButton(parent, 1027,
				AppUIManager.getLabelText(281479227769327L) + "...",
				false);
		setWhatsThisHelpID(b, 281479465076199L);

		b.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				startArchiving();
			}
		});
	}


	protected AppOID getAuditSetting() {
		return AppAudit.ArchiveSettingsSetting;
	}

	/**
	 * Continues only when the question box returns 1; any other answer leaves both the settings
	 * and the archive untouched.
	 */
	private void startArchiving() {
		int res = AppMessageBox.showQuestion(281479227769327L, 281479382434278L, new String[] {});

		if (res == 1) {
			// Applying comes before the job starts, so values edited on the pages are stored ahead
			// of the run rather than after it.
			onApplyClick();
			try {
				AppProgressBox pmd = new AppProgressBox(getShell());
				// The job runs inside a progress box on this sheet's shell; anything the job
				// throws arrives wrapped in an InvocationTargetException.
				pmd.run(true, false, new ArchiveJob());
			} catch (InvocationTargetException e) {
				// getCause unwraps the exception the job threw, so the message shows the real
				// failure instead of the wrapper.
				AppMessageBox.showError(e.getCause());
			} catch (InterruptedException e) {
				AppMessageBox.showError(e);
			}
			// Runs after success and after a reported failure alike, re-reading the stored counter
			// so the number field matches what is now in settings.
			locationPage.setArchiveNumber();
		}
	}

	/**
	 * One archive pass with progress reporting, built on the current session and reporting only
	 * through the monitor it is handed.
	 */
	private class ArchiveJob implements IRunnableWithProgress {

		public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
			// The total starts as unknown because no size is available until the archiver reports
			// its first resource.
			monitor.beginTask(AppUIManager.getLabelProvider().getLabelText(281479227769327L), IProgressMonitor.UNKNOWN);
			try {
				ITSMArchive archiver = new ITSMArchive(AppUIManager.getSession());
				// Batch notices are ignored. Each resource notice restarts the task under that
				// resource's name, with max as its total, and then reports pos as work done. For
				// example, progress("x", 3, 10) shows task x with 3 of 10 done.
				archiver.getProgressMonitor().addProgressListener(new IAppLoaderProgressListener() {
					public void batchProgress(int pos, int max) {
					}

					public void progress(String resource, int pos, int max) {
						monitor.beginTask(resource, max);
						monitor.worked(pos);
					}
				});
				archiver.startArchiving(null);
			} catch (final IOException e) {
				// The error box is built through the display's syncExec so it runs on the UI
				// thread, as SWT requires when this job runs on another thread; syncExec blocks
				// until the runnable returns.
				getShell().getDisplay().syncExec(new Runnable() {
					public void run() {
						AppMessageBox.showError(e);
					}
				});

			}

			// Reached after normal completion and after a handled IOException, so the monitor is
			// closed in both cases.
			monitor.done();
		}
	}

	/**
	 * Opens a file chooser in the user's Archive folder, the same path LocationPage shows as the
	 * archive location, and lists only .log files. The chosen file is opened with the program the
	 * operating system associates with it.
	 */
	private void showLogFiles() {
		FileDialog dialog=new FileDialog(getShell(), SWT.OPEN);

		dialog.setFilterPath(AppSystem.getUserFolder()+"Archive");
		dialog.setFilterExtensions(new String[]{"*.log"});
		dialog.setFilterNames(new String[]{"Log files"});

		String file;

		// open returns null when the dialog is cancelled, and then nothing is launched.
		if ((file=dialog.open())!=null)
		{
			Program.launch(file);
		}
	}

	/**
	 * Page for choosing which entity types are archived and with which view, plus the output
	 * options. Its fields exist only for the roles that created them: system administrators get
	 * the six entity rows and the options group, and auditors get the audit row. apply and init
	 * repeat the role checks of createPage so they only touch fields that were created, so keep
	 * all three in step when adding a row.
	 */
	class ViewPage implements IAppPropertyPage {

		/**
		 * For each row, the checkbox selection is stored as a boolean setting, and the embedded
		 * view list's value is stored as an OID setting.
		 */
		private AppCheckboxLabelField cbWorkOrder;
		private AppCheckboxLabelField cbChange;
		private AppCheckboxLabelField cbProject;
		private AppCheckboxLabelField cbProblem;
		private AppCheckboxLabelField cbServicecall;
		private AppCheckboxLabelField cbIncident;
		private AppCheckboxLabelField cbAudit;

		private AppViewListField vWorkOrder;
		private AppViewListField vChange;
		private AppViewListField vProject;
		private AppViewListField vProblem;
		private AppViewListField vServicecall;
		private AppViewListField vIncident;
		private AppViewListField vAudit;

		/**
		 * Output options, created and used only for system administrators.
		 */
		private AppBooleanField cbAbstractFormat;
		private AppBooleanField cbGenerateDTD;
		private AppBooleanField cbArchiveRelations;
		private AppBooleanField cbArchiveHistoryLines;
		private AppBooleanField cbArchiveAttachments;

		/**
		 * Writes each field under its own setting id with the current session. Rows for roles the
		 * user lacks keep their stored values, and the method returns true in every case.
		 */
		public boolean apply() {
			if (AppUIManager.getSession().getRoleInfo().isSystemAdministrator()) {
				AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281479227769333L, cbWorkOrder.getSelection());
				AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281479227769337L, cbChange.getSelection());
				AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281479227769342L, cbProject.getSelection());
				AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281479227769346L, cbProblem.getSelection());
				AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281479227769350L, cbServicecall.getSelection());
				AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281479227769354L, cbIncident.getSelection());

				// The view lists are saved as OIDs, each paired by entity with the checkbox saved
				// above it.
				AppGeneralSettings.saveAppOIDSetting(AppUIManager.getSession(), 281479227769358L, vWorkOrder.getValueAsOID());
				AppGeneralSettings.saveAppOIDSetting(AppUIManager.getSession(), 281479227769362L, vChange.getValueAsOID());
				AppGeneralSettings.saveAppOIDSetting(AppUIManager.getSession(), 281479227769366L, vProject.getValueAsOID());
				AppGeneralSettings.saveAppOIDSetting(AppUIManager.getSession(), 281479227769370L, vProblem.getValueAsOID());
				AppGeneralSettings.saveAppOIDSetting(AppUIManager.getSession(), 281479227769374L, vServicecall.getValueAsOID());
				AppGeneralSettings.saveAppOIDSetting(AppUIManager.getSession(), 281479227769378L, vIncident.getValueAsOID());

				AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281479227769418L, cbAbstractFormat.getValueAsBoolean());
				AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281479227769414L, cbGenerateDTD.getValueAsBoolean());
				AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281479583498752L, cbArchiveRelations.getValueAsBoolean());
				AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281479583498748L, cbArchiveHistoryLines.getValueAsBoolean());
				AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281479227769422L, cbArchiveAttachments.getValueAsBoolean());
			}
			// A user holding both roles passes both checks and saves both sets of values.
			if (AppUIManager.getSession().getRoleInfo().isAuditor()) {
				AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 633318770672107L, cbAudit.getSelection());
				AppGeneralSettings.saveAppOIDSetting(AppUIManager.getSession(), 633318770672112L, vAudit.getValueAsOID());
			}
			return true;
		}

		/**
		 * Loads stored values into the fields first, then sets each view list's enabled state from
		 * its loaded checkbox. Reversing that order would base the enabled states on the unloaded
		 * selections.
		 */
		public void init() {
			if (AppUIManager.getSession().getRoleInfo().isSystemAdministrator()) {
				cbWorkOrder.setSelection(AppGeneralSettings.getValueAsBoolean(281479227769333L));
				cbChange.setSelection(AppGeneralSettings.getValueAsBoolean(281479227769337L));
				cbProject.setSelection(AppGeneralSettings.getValueAsBoolean(281479227769342L));
				cbProblem.setSelection(AppGeneralSettings.getValueAsBoolean(281479227769346L));
				cbServicecall.setSelection(AppGeneralSettings.getValueAsBoolean(281479227769350L));
				cbIncident.setSelection(AppGeneralSettings.getValueAsBoolean(281479227769354L));

				vWorkOrder.setValue(AppGeneralSettings.getValueAsOID(281479227769358L));
				vChange.setValue(AppGeneralSettings.getValueAsOID(281479227769362L));
				vProject.setValue(AppGeneralSettings.getValueAsOID(281479227769366L));
				vProblem.setValue(AppGeneralSettings.getValueAsOID(281479227769370L));
				vServicecall.setValue(AppGeneralSettings.getValueAsOID(281479227769374L));
				vIncident.setValue(AppGeneralSettings.getValueAsOID(281479227769378L));

				cbAbstractFormat.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281479227769418L)));
				cbGenerateDTD.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281479227769414L)));
				cbArchiveRelations.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281479583498752L)));
				cbArchiveHistoryLines.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281479583498748L)));
				cbArchiveAttachments.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281479227769422L)));

				vWorkOrder.setEnabled(cbWorkOrder.getSelection());
				vChange.setEnabled(cbChange.getSelection());
				vProject.setEnabled(cbProject.getSelection());
				vProblem.setEnabled(cbProblem.getSelection());
				vServicecall.setEnabled(cbServicecall.getSelection());
				vIncident.setEnabled(cbIncident.getSelection());
			}
			if (AppUIManager.getSession().getRoleInfo().isAuditor()) {
				cbAudit.setSelection(AppGeneralSettings.getValueAsBoolean(633318770672107L));
				vAudit.setValue(AppGeneralSettings.getValueAsOID(633318770672112L));
				vAudit.setEnabled(cbAudit.getSelection());
			}
		}

		public String getText() {
			return AppUIManager.getLabelText(281479241335158L);
		}

		/**
		 * Creates every field that init and apply use, so it must run before either of them.
		 */
		public void createPage(Composite parent) {
			AppSession session=AppUIManager.getSession();

			// Archive Views Group
			Group gbArchiveViews = new Group(parent, SWT.NONE);
			gbArchiveViews.setText(AppUIManager.getLabelText(281479227769315L));
			// This layout object is reused by the options group below, so changing its margins
			// changes both groups.
			RowLayout layout = new RowLayout();
			layout.marginLeft = 6;
			layout.marginTop = 6;
			layout.marginRight = 6;
			gbArchiveViews.setLayout(layout);

			Label stText = new Label(gbArchiveViews, SWT.LEFT);
			stText.setText(AppUIManager.getLabelProvider().getLabelText(281479227769318L));

			if (AppUIManager.getSession().getRoleInfo().isSystemAdministrator()) {
				// Every row follows one pattern. It looks up the entity info by a fixed OID and
				// creates a checkbox with an embedded AppViewListField labelled with the entity's
				// text. It then calls setViewsReadonly(true) and restricts the view types to the
				// list {1}. The cast is valid because AppViewListField is the field class passed
				// to the constructor.
				AppEntityInfo eiWorkOrder = AppObjectModel.getEntityInfo(new AppOID(556859410L));
				cbWorkOrder = new AppCheckboxLabelField(session, gbArchiveViews, AppViewListField.class);
				cbWorkOrder.setLabelText(eiWorkOrder.getText());
				cbWorkOrder.setWhatsThisHelpID(281479465076155L);
				vWorkOrder = (AppViewListField)cbWorkOrder.getEmbededField();
				vWorkOrder.setWhatsThisHelpID(281479465076158L);
				vWorkOrder.setEntityInfo(eiWorkOrder);
				vWorkOrder.setViewsReadonly(true);
				vWorkOrder.setViewTypes(new AppIntList(new int[] {1}));

				AppEntityInfo eiChange = AppObjectModel.getEntityInfo(new AppOID(724041768L));
				cbChange = new AppCheckboxLabelField(session, gbArchiveViews, AppViewListField.class);
				cbChange.setWhatsThisHelpID(281479465076155L);
				cbChange.setLabelText(eiChange.getText());
				vChange = (AppViewListField)cbChange.getEmbededField();
				vChange.setWhatsThisHelpID(281479465076158L);
				vChange.setEntityInfo(eiChange);
				vChange.setViewsReadonly(true);
				vChange.setViewTypes(new AppIntList(new int[] {1}));

				AppEntityInfo eiProject = AppObjectModel.getEntityInfo(new AppOID(281478598230022L));
				cbProject = new AppCheckboxLabelField(session, gbArchiveViews, AppViewListField.class);
				cbProject.setLabelText(eiProject.getText());
				cbProject.setWhatsThisHelpID(281479465076155L);
				vProject = (AppViewListField)cbProject.getEmbededField();
				vProject.setWhatsThisHelpID(281479465076158L);
				vProject.setEntityInfo(eiProject);
				vProject.setViewsReadonly(true);
				vProject.setViewTypes(new AppIntList(new int[] {1}));

				AppEntityInfo eiProblem = AppObjectModel.getEntityInfo(new AppOID(717488173L));
				cbProblem = new AppCheckboxLabelField(session, gbArchiveViews, AppViewListField.class);
				cbProblem.setLabelText(eiProblem.getText());
				cbProblem.setWhatsThisHelpID(281479465076155L);
				vProblem = (AppViewListField)cbProblem.getEmbededField();
				vProblem.setWhatsThisHelpID(281479465076158L);
				vProblem.setEntityInfo(eiProblem);
				vProblem.setViewsReadonly(true);
				vProblem.setViewTypes(new AppIntList(new int[] {1}));

				AppEntityInfo eiServicecall = AppObjectModel.getEntityInfo(new AppOID(563019801L));
				cbServicecall = new AppCheckboxLabelField(session, gbArchiveViews, AppViewListField.class);
				cbServicecall.setLabelText(eiServicecall.getText());
				cbServicecall.setWhatsThisHelpID(281479465076155L);
				vServicecall = (AppViewListField)cbServicecall.getEmbededField();
				vServicecall.setWhatsThisHelpID(281479465076158L);
				vServicecall.setEntityInfo(eiServicecall);
				vServicecall.setViewsReadonly(true);
				vServicecall.setViewTypes(new AppIntList(new int[] {1}));

				AppEntityInfo eiIncident = AppObjectModel.getEntityInfo(new AppOID(743309320L));
				cbIncident = new AppCheckboxLabelField(session, gbArchiveViews, AppViewListField.class);
				cbIncident.setLabelText(eiIncident.getText());
				cbIncident.setWhatsThisHelpID(281479465076155L);
				vIncident = (AppViewListField)cbIncident.getEmbededField();
				vIncident.setWhatsThisHelpID(281479465076158L);
				vIncident.setEntityInfo(eiIncident);
				vIncident.setViewsReadonly(true);
				vIncident.setViewTypes(new AppIntList(new int[] {1}));
			}

			if (AppUIManager.getSession().getRoleInfo().isAuditor()) {
				// The audit row follows the same pattern as the administrator rows, with one help
				// id for both the checkbox and the list.
				AppEntityInfo eiAudit = AppObjectModel.getEntityInfo(new AppOID(633318734364993L));
				cbAudit = new AppCheckboxLabelField(session, gbArchiveViews, AppViewListField.class);
				cbAudit.setLabelText(eiAudit.getText());
				cbAudit.setWhatsThisHelpID(633318734365008L);
				vAudit = (AppViewListField)cbAudit.getEmbededField();
				vAudit.setWhatsThisHelpID(633318734365008L);
				vAudit.setEntityInfo(eiAudit);
				vAudit.setViewsReadonly(true);
				vAudit.setViewTypes(new AppIntList(new int[] {1}));
			}

			// The same administrator check as in apply and init, which read these five option
			// fields.
			if (AppUIManager.getSession().getRoleInfo().isSystemAdministrator()) {
				// Archive Options Group
				Group gbArchiveOptions = new Group(parent, SWT.NONE);
				gbArchiveOptions.setText(AppUIManager.getLabelProvider().getLabelText(3513450500L));
				gbArchiveOptions.setLayout(layout);

				cbAbstractFormat = new AppBooleanField(session, gbArchiveOptions, SWT.NONE);
				cbAbstractFormat.setLabelText(281479227769419L);
				cbAbstractFormat.setWhatsThisHelpID(281479465076161L);

				cbGenerateDTD = new AppBooleanField(session, gbArchiveOptions, SWT.NONE);
				cbGenerateDTD.setLabelText(281479227769415L);
				cbGenerateDTD.setWhatsThisHelpID(281479465076164L);

				cbArchiveRelations = new AppBooleanField(session, gbArchiveOptions, SWT.NONE);
				cbArchiveRelations.setLabelText(281479583498753L);
				cbArchiveRelations.setWhatsThisHelpID(281479655784584L);

				cbArchiveHistoryLines = new AppBooleanField(session, gbArchiveOptions, SWT.NONE);
				cbArchiveHistoryLines.setLabelText(281479583498749L);
				cbArchiveHistoryLines.setWhatsThisHelpID(281479655784581L);

				cbArchiveAttachments = new AppBooleanField(session, gbArchiveOptions, SWT.NONE);
				cbArchiveAttachments.setLabelText(281479227769423L);
				cbArchiveAttachments.setWhatsThisHelpID(281479465076167L);
			}

		}

		void setGroupLayout(Button header, AppViewListField field, Control topControl) {
			header.setLayoutData(new GridData(36 ));
			field.setLayoutData(new GridData(804));
		}

	}

	/**
	 * Page for where archive files go and how their names are built. All of its fields are created
	 * for every user, so apply and init have no role checks. The filename group uses a FormLayout
	 * in which each row is attached below the control before it, so inserting a control means
	 * re-pointing the next row's top attachment.
	 */
	class LocationPage implements IAppPropertyPage {

		private AppEditField eArchiveLocation;
		private AppBooleanField cbUseSubFolder;

		private AppBooleanField cbIncludePrefix;
		private AppEditField ePrefix;
		private AppBooleanField cbIncludeItemName;
		private AppRadioButtonField rbIncludeArchiveNumber;
		private AppNumberField eArchiveNumber;
		private AppRadioButtonField rbIncludeDate;
		private AppBooleanField cbIncludeTime;
		private AppRadioButtonFieldGroup rbfg;


		/**
		 * Saves the options, then the counter through saveArchiveNumber, which stores one less
		 * than the number shown. Returns true in every case.
		 */
		public boolean apply() {
			AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281479227769386L, cbUseSubFolder.getValueAsBoolean());
			AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281479227769390L, cbIncludePrefix.getValueAsBoolean());

			AppGeneralSettings.saveStringSetting(AppUIManager.getSession(), 281479227769394L, ePrefix.getValueAsString());
			AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281479227769398L, cbIncludeItemName.getValueAsBoolean());

			AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281479227769402L, rbIncludeArchiveNumber.getValueAsBoolean());
			AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281479227769406L, rbIncludeDate.getValueAsBoolean());
			AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281479227769410L, cbIncludeTime.getValueAsBoolean());
			saveArchiveNumber();
			return true;
		}

		/**
		 * The read-only location is reset to the user's Archive folder on each call; apply never
		 * saves it. After the values load, the enabled states are derived: the prefix edit follows
		 * its checkbox, the time option follows the date radio, and setCbIncludeItemName applies
		 * the subfolder rule.
		 */
		public void init() {
			eArchiveLocation.setValue(AppSystem.getUserFolder()+"Archive");

			cbUseSubFolder.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281479227769386L)));
			cbIncludePrefix.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281479227769390L)));
			ePrefix.setValue(AppGeneralSettings.getValueAsString(281479227769394L));
			cbIncludeItemName.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281479227769398L)));
			rbIncludeArchiveNumber.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281479227769402L)));
			rbIncludeDate.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281479227769406L)));
			cbIncludeTime.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281479227769410L)));

			setArchiveNumber();

			ePrefix.setEnabled(cbIncludePrefix.getValueAsBoolean());
			cbIncludeTime.setEnabled(rbIncludeDate.getValueAsBoolean());
			setCbIncludeItemName();
		}

		public String getText() {
			return AppUIManager.getLabelText(281479241335156L);
		}

		/**
		 * Builds the location and filename groups; the change listeners attached here keep
		 * dependent fields enabled in step with their options while the user edits.
		 */
		public void createPage(Composite parent) {
			AppSession session=AppUIManager.getSession();

			// Archive Location Group
			Group gbArchiveLocation = new Group(parent, SWT.NONE);
			gbArchiveLocation.setText(AppUIManager.getLabelText(281479227769383L));
			RowLayout rowLayout = new RowLayout();
			rowLayout.marginLeft = 6;
			rowLayout.marginRight = 6;
			gbArchiveLocation.setLayout(rowLayout);

			eArchiveLocation = new AppEditField(session, gbArchiveLocation, SWT.NONE);
			eArchiveLocation.setLabelText(281479227769383L);
			eArchiveLocation.setReadonly(true);
			// The limit works out to 255*3 = 765 characters.
			eArchiveLocation.setMaxLength(255*3);

			cbUseSubFolder = new AppBooleanField(session, gbArchiveLocation, SWT.NONE);
			cbUseSubFolder.setLabelText(281479227769387L);
			cbUseSubFolder.setWhatsThisHelpID(281479465076171L);
			cbUseSubFolder.addChangeListener(new ChangeListener() {
				public void valueChanged(ChangeEvent e) {
					useSubFolderValueChanged();
				}
			});

			// Archive FileName Group
			Group gbArchiveFileName = new Group(parent, SWT.NONE);
			FormLayout formLayout = new FormLayout();
			formLayout.marginLeft = 6;
			formLayout.marginRight = 6;
			gbArchiveFileName.setLayout(formLayout);
			gbArchiveFileName.setText(AppUIManager.getLabelText(281479227769321L));

			cbIncludePrefix = new AppBooleanField(session, gbArchiveFileName, SWT.NONE);
			cbIncludePrefix.setLabelText(281479227769391L);
			cbIncludePrefix.setWhatsThisHelpID(281479465076175L);

			cbIncludePrefix.addChangeListener(new ChangeListener() {
				public void valueChanged(ChangeEvent e) {
					includePrefixValueChanged();
				}
			});
			FormData fd = new FormData();
			fd.left = new FormAttachment(0, 0);
			fd.top = new FormAttachment(0, 0);
			cbIncludePrefix.setLayoutData(fd);

			// The prefix is at most three characters long; it sits right of its checkbox and
			// stretches to the group's right edge.
			ePrefix = new AppEditField(session, gbArchiveFileName, Integer.MIN_VALUE);
			ePrefix.setWhatsThisHelpID(281479465076178L);
			ePrefix.setMaxLength(3);
			fd = new FormData();
			fd.left = new FormAttachment(cbIncludePrefix, 10);
			fd.right = new FormAttachment(100, 0);
			fd.top = new FormAttachment(0, 0);

			ePrefix.setLayoutData(fd);

			cbIncludeItemName = new AppBooleanField(session, gbArchiveFileName, SWT.NONE);
			cbIncludeItemName.setLabelText(281479227769399L);
			cbIncludeItemName.setWhatsThisHelpID(281479465076184L);
			fd = new FormData();
			fd.left = new FormAttachment(0, 0);
			fd.top = new FormAttachment(ePrefix, 5);

			cbIncludeItemName.setLayoutData(fd);

			Label stToCreate = new Label(gbArchiveFileName, SWT.LEFT);
			stToCreate.setText(AppUIManager.getLabelProvider().getLabelText(281479227769324L));
			fd = new FormData();
			fd.left = new FormAttachment(0, 0);
			fd.top = new FormAttachment(cbIncludeItemName, 5);

			stToCreate.setLayoutData(fd);

			rbIncludeArchiveNumber = new AppRadioButtonField(session, gbArchiveFileName, SWT.NONE);
			rbIncludeArchiveNumber.setLabelText(281479227769403L);
			rbIncludeArchiveNumber.setWhatsThisHelpID(281479465076187L);
			rbIncludeArchiveNumber.addChangeListener(new ChangeListener() {
				public void valueChanged(ChangeEvent e) {
					includeArchiveNumberValueChanged();
				}
			});
			fd = new FormData();
			fd.left = new FormAttachment(0, 0);
			fd.top = new FormAttachment(stToCreate, 5);

			rbIncludeArchiveNumber.setLayoutData(fd);

			// Accepts 1 to 999, the same range that the wraparound in setArchiveNumber and
			// saveArchiveNumber keeps to.
			eArchiveNumber = new AppNumberField(session, gbArchiveFileName, Integer.MIN_VALUE);
			eArchiveNumber.setWhatsThisHelpID(281479465076190L);
			eArchiveNumber.setMinValue(1);
			eArchiveNumber.setMaxValue(999);
			fd = new FormData();
			fd.left = new FormAttachment(rbIncludeArchiveNumber, 10);
			fd.right = new FormAttachment(100, 0);
			fd.top = new FormAttachment(stToCreate, 5);

			eArchiveNumber.setLayoutData(fd);

			rbIncludeDate = new AppRadioButtonField(session, gbArchiveFileName, SWT.NONE);
			rbIncludeDate.setLabelText(281479227769407L);
			rbIncludeDate.setWhatsThisHelpID(281479465076193L);

			fd = new FormData();
			fd.left = new FormAttachment(0, 0);
			fd.top = new FormAttachment(rbIncludeArchiveNumber, 5);

			rbIncludeDate.setLayoutData(fd);

			cbIncludeTime = new AppBooleanField(session, gbArchiveFileName, SWT.NONE);
			cbIncludeTime.setLabelText(281479227769411L);
			cbIncludeTime.setWhatsThisHelpID(281479465076196L);
			fd = new FormData();
			// The offset of 20 indents the time option under the date radio it depends on.
			fd.left = new FormAttachment(0, 20);
			fd.top = new FormAttachment(rbIncludeDate, 5);

			cbIncludeTime.setLayoutData(fd);

			// Index 0 is the archive-number radio and index 1 is the date radio, and
			// includeDateValueChanged relies on that order. Selecting index 0 is only a starting
			// state, since init later sets both radio values from settings.
			rbfg = new AppRadioButtonFieldGroup(new AppRadioButtonField[] {rbIncludeArchiveNumber, rbIncludeDate});
			rbfg.setSelectedIndex(0);

			rbfg.addChangeListener(new ChangeListener() {
				public void valueChanged(ChangeEvent e) {
					includeDateValueChanged();
				}
			});
		}

		/**
		 * With subfolders off, the item name is forced on and the checkbox is disabled. With
		 * subfolders on, the checkbox is enabled and keeps its current value, so turning
		 * subfolders off and back on leaves it ticked.
		 */
		private void setCbIncludeItemName() {
			boolean useSubFolder = cbUseSubFolder.getValueAsBoolean();
			if (!useSubFolder) cbIncludeItemName.setValue(Boolean.TRUE);
			cbIncludeItemName.setEnabled(useSubFolder);
		}

		private void useSubFolderValueChanged() {
			setCbIncludeItemName();
		}

		private void includePrefixValueChanged() {
			ePrefix.setEnabled(cbIncludePrefix.getValueAsBoolean());
		}

		private void includeArchiveNumberValueChanged() {
			eArchiveNumber.setEnabled(rbIncludeArchiveNumber.getValueAsBoolean());
		}

		private void includeDateValueChanged() {
			// The time option is enabled only while the date radio (index 1) is selected.
			cbIncludeTime.setEnabled(rbfg.getSelectedIndex() == 1);
		}

		/**
		 * Shows the stored counter plus one, wrapping past 999 to 1. For example, stored 41 shows
		 * 42, while stored 999 gives 1000, which becomes 1.
		 */
		protected  void setArchiveNumber() {
			int n = AppGeneralSettings.getValueAsInt(281479240090084L) + 1;
			if (n > 999) n = 1;
			eArchiveNumber.setValue(new Integer(n));
		}

		/**
		 * Reverses setArchiveNumber by storing the shown value minus one, with 0 mapped to 999.
		 * For example, shown 42 stores 41, and shown 1 gives 0, stored as 999, which reloads as
		 * 1000 and wraps back to 1.
		 */
		private void saveArchiveNumber() {
			int n = eArchiveNumber.getValueAsInt() - 1;
			if (n == 0) n = 999;
			AppGeneralSettings.saveIntSetting(AppUIManager.getSession(), 281479240090084L, n);
		}
	}


	/**
	 * Describes this sheet through AppExtenderInfo and returns this class as the extender class.
	 * It uses the same label id as the sheet's title, so its label and description text match the
	 * dialog title.
	 */
	public static class ExtenderInfo extends AppExtenderInfo {

		public long getLabelID() {
			return 281479227769330L;
		}

		public String getIconName() {
			return "CIRemove";
		}

		public String getDescription() {
			return AppUIManager.getLabelText(281479227769330L);
		}

		public Class getExtenderClass() {
			return UIArchiveSettingsPropertySheet.class;
		}
	}


}
