/*
 * Builds a multi-page dialog for mail handling settings: a page of scalar inbound, outbound and
 * logging options, an SMTP authentication page, and five grid pages that edit entity sets
 * directly. Every page follows the same cycle: createPage builds the widgets, init fills them, and
 * apply writes them back. Because init reads widgets made in createPage, createPage must run
 * first. The scalar pages go through AppGeneralSettings keys, and the grid pages save their entity
 * sets. The sheet keeps a reference to the authentication page, so the General page's test button
 * can send with that page's unsaved credentials and mechanism choices.
 */
package com.hp.itsm.common.ui;

import com.hp.idk.rep.AttachedItem;
import com.hp.ifc.attachments.AttachmentServer;
import com.hp.ifc.io.AppFile;
import com.hp.ifc.net.smtp.SMTPAuth;
import com.hp.ifc.net.smtp.SMTPAuthCramMD5;
import com.hp.ifc.net.smtp.SMTPAuthDigestMD5;
import com.hp.ifc.net.smtp.SMTPAuthLogin;
import com.hp.ifc.net.smtp.SMTPAuthPlain;
import com.hp.ifc.net.smtp.SMTPAuthenticationData;
import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.rep.AppMailAccount;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.views.AppFieldInfo;
import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.types.AppCurrency;
import com.hp.ifc.types.AppDataTypes;
import com.hp.ifc.types.AppDescription;
import com.hp.ifc.types.AppDuration;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.types.AppPercentage;
import com.hp.ifc.types.AppSecundaryCurrency;
import com.hp.ifc.types.AppTimeOfWeek;
import com.hp.ifc.ui.AppDialog;
import com.hp.ifc.ui.AppExtenderInfo;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppPropertyGroup;
import com.hp.ifc.ui.AppPropertySheet;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppPropertyPage;
import com.hp.ifc.ui.fld.AppBooleanField;
import com.hp.ifc.ui.fld.AppChooseAttributeField;
import com.hp.ifc.ui.fld.AppEditField;
import com.hp.ifc.ui.fld.AppGridPaneField;
import com.hp.ifc.ui.fld.AppNumberField;
import com.hp.ifc.ui.fld.AppPasswordField;
import com.hp.ifc.ui.fld.ChangeListener;
import com.hp.ifc.ui.widgets.layout.RowData;
import com.hp.ifc.ui.widgets.layout.RowLayout;
import com.hp.ifc.util.AppList;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppAudit;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntitySet;
import com.hp.ifc.wf.IAppEntitySetListener;

import java.util.Vector;

import javax.swing.event.ChangeEvent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

/**
 * shows the property sheet for mail properties
 */
public class UIMailPropertySheet extends AppPropertySheet {
	// reference to the pages for automatic settings
	private OutboundSmtpAuthPage outboundSmtpAuthPage;

	/*
	 * Constructor
	 */
	public UIMailPropertySheet(Shell parentShell) {
		// The title comes from a label lookup. AppGeneralSettings is initialized after the super
		// call, and every init and apply below reads or writes through AppGeneralSettings.
		super(parentShell, AppUIManager.getLabelText(77009l));

		// initialize settings
		AppGeneralSettings.initialize(true);
		setHelpContextID(17);
	}

	/*
	 * called for creating all property pages
	 */
	protected IAppPropertyPage[] getInitialPages() {
		// The authentication page is kept in a field, not only in the returned array, because
		// GeneralPage.sendMail reads its widgets directly when sending a test mail.
		this.outboundSmtpAuthPage = new OutboundSmtpAuthPage();

		return new IAppPropertyPage[] {
				// General
				new GeneralPage(),
				// InboundEmailAddresses
				new InboundEmailAddresses(),
				// Command Mapping
				new CommandsPage(),
				// Templates
				new TemplatesPage(),
				// Access Filter
				new AccessFilter(), new MailPriorityMapping(), outboundSmtpAuthPage };
	}

	/*
	 * Gets Audit setting for the property page
	 */
	protected AppOID getAuditSetting() {
		// Returns a fixed audit setting constant for this sheet; the pages below also touch
		// AppAudit.PROPERTYSHEET_CONTEXT directly when they save.
		return com.hp.ifc.wf.AppAudit.SDMailSettingsSetting;
	}

	/**
	 * represents the general page
	 */
	class GeneralPage implements IAppPropertyPage {
		/**
		 * Boolean flag; it is loaded from and saved to its own general setting key like every
		 * other field on this page.
		 */
		private AppBooleanField bUseNewCommand;
		private AppChooseAttributeField oSCIDField; // / field to store ID within
													// mails
		private AppBooleanField bEmailCommandAtArbitraryPlace; // / enable
																// commands at
																// arbitrary
																// places
		private AppBooleanField bExtendNewWithUpdateCommand; // / let the New
																// command also
																// update existing cases
		private AppBooleanField bExcludeRecognitionNoASCIIIDCommand;

		// outbound
		private AppEditField eOutboundServer;
		/**
		 * Numeric port field; apply reads it as an int, while sendMail casts its raw value to
		 * Integer.
		 */
		private AppNumberField iOutboundPort;
		private AppEditField eFromAddress;
		private AppEditField eFromAlias;
		private AppEditField eReplyTo;
		private AppEditField eCharacterSet;
		private AppBooleanField bUseBase64Encoding;
		private AppBooleanField bUseHeaderEncoding;
		/**
		 * Plain SWT push button, not a settings field: apply and init never touch it, and pressing
		 * it calls sendMail.
		 */
		private Button bSendMail; // / test button

		// log settings
		private AppEditField eEmailAddressLogMails;
		/**
		 * Unlike the grouped fields, the two log address fields and the two flags below are placed
		 * straight on the page parent, outside any group.
		 */
		private AppEditField eEmailAddressLogWrongMails;
		private AppBooleanField bMailDebug;
		private AppBooleanField bEnableRecordEmail;

		/**
		 * Builds three areas in order: the inbound group, the outbound group ending in the test
		 * button, and the loose logging widgets. The inbound chooser is limited to attributes of
		 * one entity that pass a type filter, and a change listener ties the header encoding flag
		 * to the Base64 flag.
		 */
		public void createPage(Composite parent) {
			AppSession session = AppUIManager.getSession();
			Group grp;
			RowLayout layout;

			// inbound group
			grp = new Group(parent, SWT.NONE);
			grp.setText(AppUIManager.getCaptionText(281484366446596l, false));
			layout = new RowLayout();
			layout.marginLeft = 10;
			grp.setLayout(layout);

			bUseNewCommand = new AppBooleanField(session, grp, SWT.NONE);
			bUseNewCommand.setLabelText(AppUIManager.getCaptionText(281484378636291l, false));

			// The chooser is marked required and bound to the entity looked up by this OID; its
			// choices are narrowed by the loop below.
			oSCIDField = new AppChooseAttributeField(session, grp, SWT.NONE);
			oSCIDField.setLabelText(AppUIManager.getCaptionText(633318789546089l, false));
			oSCIDField.setRequired(true);
			AppEntityInfo scEntityInfo = AppObjectModel.getEntityInfo(new AppOID(563019801L));
			oSCIDField.setEntityInfo(scEntityInfo);

			// attributes of primitive type 2, or of primitive type 0 unless they are
			// duration, currency, time of week or percentage values, plus the system
			// types 372965382 and 372965383 may hold the ID; attribute 21 never does
			AppAttributeInfo[] attinfo = scEntityInfo.getAttributes();

			// i is declared outside the loop and is not read after it.
			int i;

			// create a list of FieldInfos
			AppList fieldInfos = new AppList(attinfo.length);

			for (i = 0; i < attinfo.length; i++) {
				AppAttributeInfo attributeInfo = attinfo[i];
				long systemType = attributeInfo.getSystemType();
				int primitiveType = attributeInfo.getPrimitiveType();
				Class typeClass = attributeInfo.getTypeClass();

				// Because && binds tighter than ||, the five type-class exclusions apply only to
				// primitive type 0. An attribute of type 2 with class AppDuration passes. An
				// attribute of type 0 with class AppDuration fails unless its system type is one
				// of the two listed values. The ID check wraps the whole test, so attribute 21
				// fails whatever its types.
				if (!attributeInfo.getID().equals(new AppOID(21L)) && ((primitiveType == 2) || (primitiveType == 0)
						&& !typeClass.equals(AppDuration.class) && !typeClass.equals(AppCurrency.class) && !typeClass.equals(AppSecundaryCurrency.class)
						&& !typeClass.equals(AppTimeOfWeek.class) && !typeClass.equals(AppPercentage.class) || (systemType == 372965382L)
						|| (systemType == 372965383L))) {
					fieldInfos.addItem(new AppFieldInfo(attinfo[i].getID()));
				}
			}

			// The qualifying attributes become a typed AppFieldInfo array; if none qualify, the
			// chooser gets an empty array.
			oSCIDField.setFieldInfo((AppFieldInfo[]) fieldInfos.getAllItems(AppFieldInfo.class));

			bEmailCommandAtArbitraryPlace = new AppBooleanField(session, grp, SWT.NONE);
			bEmailCommandAtArbitraryPlace.setLabelText(AppUIManager.getCaptionText(633318813204563l, false));

			bExtendNewWithUpdateCommand = new AppBooleanField(session, grp, SWT.NONE);
			bExtendNewWithUpdateCommand.setLabelText(AppUIManager.getCaptionText(633318813204567l, false));

			bExcludeRecognitionNoASCIIIDCommand = new AppBooleanField(session, grp, SWT.NONE);
			bExcludeRecognitionNoASCIIIDCommand.setLabelText(AppUIManager.getCaptionText(281485927842132l, false));


			// outbound group
			grp = new Group(parent, SWT.NONE);
			grp.setText(AppUIManager.getCaptionText(281484366446594l, false));
			// The same RowLayout object from the inbound group is reused, so both groups share
			// marginLeft 10.
			grp.setLayout(layout);

			eOutboundServer = new AppEditField(session, grp, SWT.NONE);
			eOutboundServer.setLabelText(AppUIManager.getCaptionText(281484364677133l, false));

			iOutboundPort = new AppNumberField(session, grp, SWT.NONE);
			iOutboundPort.setLabelText(AppUIManager.getCaptionText(281484364677130l, false));

			eFromAddress = new AppEditField(session, grp, SWT.NONE);
			eFromAddress.setLabelText(AppUIManager.getCaptionText(281484364677136l, false));

			eFromAlias = new AppEditField(session, grp, SWT.NONE);
			eFromAlias.setLabelText(AppUIManager.getCaptionText(281484364677139l, false));

			eReplyTo = new AppEditField(session, grp, SWT.NONE);
			eReplyTo.setLabelText(AppUIManager.getCaptionText(281484364677142l, false));

			eCharacterSet = new AppEditField(session, grp, SWT.NONE);
			// These fields pass the numeric ID to setLabelText directly instead of resolving
			// caption text first as the fields above do.
			eCharacterSet.setLabelText(281479627014276l);

			bUseBase64Encoding = new AppBooleanField(session, grp, SWT.NONE);
			bUseBase64Encoding.setLabelText(281479627014280l);
			// Every change to the Base64 flag re-runs setUseHeaderEncoding, so the header flag is
			// forced off and locked whenever Base64 is off.
			bUseBase64Encoding.addChangeListener(new ChangeListener() {
				public void valueChanged(ChangeEvent e) {
					setUseHeaderEncoding();
				}
			});

			bUseHeaderEncoding = new AppBooleanField(session, grp, SWT.NONE);
			bUseHeaderEncoding.setLabelText(281478535708757l);

			bSendMail = new Button(grp, SWT.PUSH);
			// The caption is fetched through the label provider with true as the second argument,
			// unlike the false used for the field captions.
			bSendMail.setText(AppUIManager.getLabelProvider().getCaptionText(281479627014283l, true));
			bSendMail.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					sendMail();
				}
			});

			// email address log mails
			this.eEmailAddressLogMails = new AppEditField(session, parent, SWT.NONE);
			this.eEmailAddressLogMails.setLabelText(281484306677769l);
			this.eEmailAddressLogMails.setOrientation(1);
			
			// email address log wrong mails
			this.eEmailAddressLogWrongMails = new AppEditField(session, parent, SWT.NONE);
			this.eEmailAddressLogWrongMails.setLabelText(281484306677766l);
			this.eEmailAddressLogWrongMails.setOrientation(1);

			// mail debug
			this.bMailDebug = new AppBooleanField(session, parent, SWT.NONE);
			this.bMailDebug.setLabelText(AppUIManager.getCaptionText(281484364677124l, false));
			
			this.bEnableRecordEmail = new AppBooleanField(session, parent, SWT.NONE);
			this.bEnableRecordEmail.setLabelText(633318790266977l);
		}

		/**
		 * Writes each widget's current value to its general setting key; the save key for a field
		 * differs from the caption ID used to label it. The method always returns true, so this
		 * page never blocks the sheet from applying.
		 */
		public boolean apply() {
			// save outbound settings
			AppGeneralSettings.saveStringSetting(AppUIManager.getSession(), 281484364677132l, this.eOutboundServer.getValueAsString());
			AppGeneralSettings.saveIntSetting(AppUIManager.getSession(), 281484364677129l, this.iOutboundPort.getValueAsInt());
			AppGeneralSettings.saveStringSetting(AppUIManager.getSession(), 281484364677135l, this.eFromAddress.getValueAsString());
			AppGeneralSettings.saveStringSetting(AppUIManager.getSession(), 281484364677138l, this.eFromAlias.getValueAsString());
			AppGeneralSettings.saveStringSetting(AppUIManager.getSession(), 281484364677141l, this.eReplyTo.getValueAsString());

			// save logging addresses
			AppGeneralSettings.saveStringSetting(AppUIManager.getSession(), 281484306677768l, this.eEmailAddressLogMails.getValueAsString());
			AppGeneralSettings.saveStringSetting(AppUIManager.getSession(), 281484306677765l, this.eEmailAddressLogWrongMails.getValueAsString());

			// save mail debug settings
			AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281484364677123l, this.bMailDebug.getValueAsBoolean());
			AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 633318790332496l, this.bEnableRecordEmail.getValueAsBoolean());

			// save inbound settings
			AppGeneralSettings.saveStringSetting(AppUIManager.getSession(), 633318789546088l, String.valueOf(this.oSCIDField.getAttribute()[0]));
			AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 633318813204562l, this.bEmailCommandAtArbitraryPlace.getValueAsBoolean());
			AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 633318813204566l, this.bExtendNewWithUpdateCommand.getValueAsBoolean());
			AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281485927842131l, this.bExcludeRecognitionNoASCIIIDCommand.getValueAsBoolean());
			AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281484378636290l, this.bUseNewCommand.getValueAsBoolean());
			
			// save character set settings
			AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281479627014279l, this.bUseBase64Encoding.getValueAsBoolean());
			AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281478537019476l, this.bUseHeaderEncoding.getValueAsBoolean());
			AppGeneralSettings.saveStringSetting(AppUIManager.getSession(), 281479627014275l, this.eCharacterSet.getValueAsString());

			return true;
		}

		/**
		 * Loads every widget from the same keys that apply writes. The two encoding flags are set
		 * before setUseHeaderEncoding runs, so a stored header value of true is still forced to
		 * false and locked when Base64 is stored as false.
		 */
		public void init() {
			// outbound
			this.eOutboundServer.setValue(AppGeneralSettings.getValueAsString(281484364677132l));
			// Field setValue takes an object, so the primitive int and boolean settings are boxed
			// before being passed.
			this.iOutboundPort.setValue(new Integer(AppGeneralSettings.getValueAsInt(281484364677129l)));
			this.eFromAddress.setValue(AppGeneralSettings.getValueAsString(281484364677135l));
			this.eFromAlias.setValue(AppGeneralSettings.getValueAsString(281484364677138l));
			this.eReplyTo.setValue(AppGeneralSettings.getValueAsString(281484364677141l));

			// logging addresses
			this.eEmailAddressLogWrongMails.setValue(AppGeneralSettings.getValueAsString(281484306677765l));
			this.eEmailAddressLogMails.setValue(AppGeneralSettings.getValueAsString(281484306677768l));

			// mail debug settings
			this.bMailDebug.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281484364677123l)));
			this.bEnableRecordEmail.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(633318790332496l)));
			
			// inbound
			this.oSCIDField.setAttribute(new AppOID[] { new AppOID(AppGeneralSettings.getValueAsString(633318789546088l)) });
			this.bEmailCommandAtArbitraryPlace.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(633318813204562l)));
			this.bExtendNewWithUpdateCommand.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(633318813204566l)));
			this.bExcludeRecognitionNoASCIIIDCommand.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281485927842131l)));
			this.bUseNewCommand.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281484378636290l)));
			
			// character set settings
			this.bUseBase64Encoding.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281479627014279l)));
			this.bUseHeaderEncoding.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281478537019476l)));
			this.setUseHeaderEncoding();
			// The character set is loaded last. It is independent of the two encoding flags, so
			// its position does not affect the readonly logic.
			this.eCharacterSet.setValue(AppGeneralSettings.getValueAsString(281479627014275l));
		}
		
		/**
		 * Makes header encoding depend on Base64. If Base64 is off, the header flag is set to
		 * false and made readonly, so apply then saves false for it. If Base64 is on, the flag
		 * only becomes editable again and keeps whatever value it had. Example: Base64 is
		 * unchecked while header encoding is checked, so header encoding becomes false and greyed
		 * out; rechecking Base64 leaves it false but editable.
		 */
		private void setUseHeaderEncoding()
		{
			boolean useBase64 = this.bUseBase64Encoding.getValueAsBoolean();
			
			if (!useBase64)
			{
				this.bUseHeaderEncoding.setValue(Boolean.FALSE);
				this.bUseHeaderEncoding.setReadonly(true);
			}
			else
			{
				this.bUseHeaderEncoding.setReadonly(false);
			}
		}

		public String getText() {
			return AppUIManager.getLabelText(244514824l);
		}

		/**
		 * Sends a test mail using the widget values currently on screen, not the saved settings.
		 * It asks for a recipient, writes a small temporary file to attach, and builds
		 * authentication data from the authentication page. It then lists the mechanisms that page
		 * has not excluded and calls sendMailEx on the default mail account. Any Throwable from
		 * these steps is shown in an error box instead of propagating.
		 */
		private void sendMail() {
			try {
				MailForm form = new MailForm(UIMailPropertySheet.this.getShell());

				// The mail is sent only when the dialog's open returns 0; any other result skips
				// everything below.
				if (form.open() == 0) {
					// The same folder and file name are passed to TestAttachedItem, which joins
					// them the same way. This keeps the attachment path identical to the file
					// written here.
					String tempFile = AppSystem.getTempFolder() + "testAttachment.txt";

					AppUtilities.writeToFile(tempFile, new StringBuffer("Attachment test"));

					TestAttachedItem myLocalAttachedItem = new TestAttachedItem(AppSystem.getTempFolder(), "testAttachment.txt");

					// These are private fields of the authentication page; GeneralPage can read
					// them because both are inner classes of this sheet. Unsaved edits made on
					// that page therefore take effect in the test.
					String username = (String) UIMailPropertySheet.this.outboundSmtpAuthPage.eAuthUserName.getValue();
					String password = (String) UIMailPropertySheet.this.outboundSmtpAuthPage.eAuthPassword.getValue();
					// A null password becomes null bytes rather than an empty array; otherwise
					// String.getBytes encodes it with the platform default charset. The enable
					// flag comes from the checked state of the authentication page's group.
					SMTPAuthenticationData currentAuthSettings = new SMTPAuthenticationData(username, (password != null) ? password.getBytes() : null,
							UIMailPropertySheet.this.outboundSmtpAuthPage.bUseAuthentication.getChecked(), false);
					// Mechanisms are collected in a fixed order: Plain, Login, CRAM-MD5,
					// DIGEST-MD5. Each is skipped when its exclusion checkbox is set. Example:
					// with Plain and CRAM-MD5 excluded, the result is Login followed by
					// DIGEST-MD5.
					Vector<SMTPAuth> mechVector = new Vector<SMTPAuth>();
					if (!UIMailPropertySheet.this.outboundSmtpAuthPage.bNoPlain.getValueAsBoolean())
						mechVector.addElement(SMTPAuthPlain.getInstance());
					if (!UIMailPropertySheet.this.outboundSmtpAuthPage.bNoLogin.getValueAsBoolean())
						mechVector.addElement(SMTPAuthLogin.getInstance());
					if (!UIMailPropertySheet.this.outboundSmtpAuthPage.bNoCramMd5.getValueAsBoolean())
						mechVector.addElement(SMTPAuthCramMD5.getInstance());
					if (!UIMailPropertySheet.this.outboundSmtpAuthPage.bNoDigestMd5.getValueAsBoolean())
						mechVector.addElement(SMTPAuthDigestMD5.getInstance());
					// The vector is copied into an array of the same size and order for
					// sendMailEx.
					SMTPAuth mechs[] = new SMTPAuth[mechVector.size()];
					for (int i = 0; i < mechVector.size(); i++)
						mechs[i] = mechVector.elementAt(i);
					// Server, port, sender, alias and reply-to come straight from this page's
					// fields. The recipient comes from the dialog, and the subject and body come
					// from label lookups. The single attachment is the test item built above.
					AppMailAccount.getDefaultMailAccount().sendMailEx((String) this.eOutboundServer.getValue(), // serverName
							(Integer) this.iOutboundPort.getValue(), // portNumber
							currentAuthSettings, mechs, (String) this.eFromAddress.getValue(), // from
							(String) this.eFromAlias.getValue(), // fromDisplayName
							(String) this.eReplyTo.getValue(), // replyTo
							form.getTo(), null, null, AppUIManager.getLabelText(281479627014286l), // subject
							AppUIManager.getLabelText(281479627014289l), // body
							new AttachedItem[] { myLocalAttachedItem }, // attachments
							0);

					// The temporary file is removed once sendMailEx has returned.
					AppFile.delete(tempFile);
				}
			} catch (Throwable t) {
				// Catching Throwable also routes errors such as a failed cast or a missing file
				// into the message box.
				AppMessageBox.showError(t);
			}
		}

		/**
		 * Minimal resizable dialog with one edit field for the recipient, which sendMail reads
		 * through getTo after open returns 0.
		 */
		private class MailForm extends AppDialog {
			private AppEditField to;

			public MailForm(Shell shell) {
				super(shell);
				setResizable();
				setText("New Mail");
			}

			public String getTo() {
				return this.to.getValueAsString();
			}

			/**
			 * The base dialog area is given a RowLayout with 10-pixel margins before the recipient
			 * field is added to it.
			 */
			protected Control createDialogArea(Composite parent) {
				Composite composite = (Composite) super.createDialogArea(parent);

				RowLayout layout = new RowLayout();
				layout.marginWidth = 10;
				layout.marginHeight = 10;
				composite.setLayout(layout);

				AppSession session = AppUIManager.getSession();

				this.to = new AppEditField(session, composite, SWT.NONE);
				this.to.setLabelText(com.hp.ifc.ui.AppUIManager.getCaptionText(1000111L, false));

				return parent;
			}
		}
	}

	/*
	 * Inbound email addresses page
	 */
	class InboundEmailAddresses implements IAppPropertyPage, IAppEntitySetListener {
		/**
		 * Grid page over a single entity. Its set is loaded in init, saved in apply only when it
		 * has changes, and every change event is passed to AppAudit.
		 */
		private AppGridPaneField gridPaneField;
		private IAppEntitySet entitySet;

		public void createPage(Composite parent) {
			AppSession session = AppUIManager.getSession();

			// Grid with active list control
			this.gridPaneField = new AppGridPaneField(session, parent, SWT.NONE);
			AppEntityInfo entityInfo = AppObjectModel.getEntityInfo(new AppOID(281484306677771l));
			this.gridPaneField.setEntityInfo(entityInfo);
			this.gridPaneField.setAllowPreview(false);
			// Of the seven button flags, this page and AccessFilter turn on the first, third and
			// fourth, while the other grid pages turn on only the third.
			this.gridPaneField.setButtonVisible(true, false, true, true, false, false, false);
			this.gridPaneField.setLayoutData(new RowData(true));
		}

		/**
		 * Saves only when the set reports changes. The static audit context is blanked during the
		 * save and then put back, so saving and auditing from this page run with an empty context.
		 */
		public boolean apply() {
			if (this.entitySet.isChanged()) {
				String context = AppAudit.PROPERTYSHEET_CONTEXT;
				AppAudit.PROPERTYSHEET_CONTEXT = "";
				this.entitySet.saveChanges();
				AppAudit.PROPERTYSHEET_CONTEXT = context;
			}
			return true;
		}

		/**
		 * Loads all rows allowed by a new AppWhere with no conditions added, using the default
		 * view's attribute selection. The page registers as listener before handing the set to the
		 * grid, so edits made in the grid reach entitySetEvent.
		 */
		public void init() {
			IAppViewInfo vi = AppUIManager.getDataViewManager().getDefaultView(this.gridPaneField.getEntityInfo());
			AppEntityHome home = AppUIManager.getSession().getEntityHome(this.gridPaneField.getEntityInfo().getID());
			this.entitySet = home.find(vi.toAttributeSelection(), new AppWhere());
			this.entitySet.addEntitySetListener(this);
			this.gridPaneField.setValue(this.entitySet);
		}

		/**
		 * Audits each entity-set event with the static context blanked, then restores the previous
		 * context. arg is cast to AppOID, so events must carry an OID or null.
		 */
		public void entitySetEvent(IAppEntitySet source, int eventReason, Object arg) {
			String context = AppAudit.PROPERTYSHEET_CONTEXT;
			AppAudit.PROPERTYSHEET_CONTEXT = "";
			AppAudit.audit(source, eventReason, (AppOID) arg);
			AppAudit.PROPERTYSHEET_CONTEXT = context;
		}

		public String getText() {
			return AppUIManager.getLabelText(281484330532872l);
		}
	}

	/*
	 * Outbound SMTP Authentication property page
	 */
	class OutboundSmtpAuthPage implements IAppPropertyPage {
		/**
		 * Checkable group whose checked state is the use-authentication flag, saved by apply and
		 * read by GeneralPage.sendMail.
		 */
		private AppPropertyGroup bUseAuthentication;
		private AppEditField eAuthUserName;
		private AppPasswordField eAuthPassword;
		/**
		 * Each of the four "No" flags excludes one SMTP authentication mechanism when checked.
		 */
		private AppBooleanField bNoPlain;
		private AppBooleanField bNoLogin;
		private AppBooleanField bNoCramMd5;
		private AppBooleanField bNoDigestMd5;
		private AppBooleanField bExcludeDomain;

		/**
		 * Lays out the authentication widgets in a FormLayout panel inside the checkable group.
		 * Each widget is attached 6 pixels below the previous one. The four mechanism flags are
		 * indented 12 pixels, and the exclude-domain flag is indented 24 pixels under the
		 * DIGEST-MD5 flag it depends on.
		 */
		public void createPage(Composite parent) {
			AppSession session = AppUIManager.getSession();
			// main property group
			Image image = AppUIManager.getImageProvider().getImage("EmailHostname", 32);
			// The group is created with SWT.CHECK, and both selection callbacks lead to
			// useAuthenticationChanged, so checking or unchecking it updates which fields are
			// editable.
			this.bUseAuthentication = new AppPropertyGroup(parent, SWT.CHECK, 633318810190364l, image);
			this.bUseAuthentication.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
					useAuthenticationChanged(null, null);
				}

				public void widgetSelected(SelectionEvent e) {
					useAuthenticationChanged(null, null);
				}
			});
			final Composite panel = this.bUseAuthentication.getControlPanel();
			panel.setLayout(new FormLayout());

			// AUTH USER name
			this.eAuthUserName = new AppEditField(session, panel, SWT.NONE);
			this.eAuthUserName.setLabelText(AppUIManager.getLabelText(633318810255441l));
			this.eAuthUserName.setDataType(AppDataTypes.get(AppDescription.class));
			FormData fd = new FormData();
			fd.top = new FormAttachment(0, 0);
			fd.left = new FormAttachment(0, 0);
			fd.right = new FormAttachment(100, 0);
			this.eAuthUserName.setLayoutData(fd);

			// AUTH password
			this.eAuthPassword = new AppPasswordField(session, panel, SWT.NONE);
			this.eAuthPassword.setLabelText(AppUIManager.getLabelText(633318810255445l));
			fd = new FormData();
			fd.top = new FormAttachment(this.eAuthUserName, 6);
			fd.left = new FormAttachment(0, 0);
			fd.right = new FormAttachment(100, 0);
			this.eAuthPassword.setLayoutData(fd);

			// No Plain
			this.bNoPlain = new AppBooleanField(session, panel, SWT.NONE);
			this.bNoPlain.setLabelText(AppUIManager.getLabelText(633318812942422l));
			this.bNoPlain.addChangeListener(new ChangeListener() {
				public void valueChanged(ChangeEvent e) {
					// Each mechanism flag re-checks that at least one mechanism stays allowed. The
					// DIGEST-MD5 flag uses enableDisableNoDigestMd5 instead, which also updates
					// the exclude-domain flag.
					enableIfAllDisabled(bNoPlain);
				}
			});
			fd = new FormData();
			fd.top = new FormAttachment(this.eAuthPassword, 6);
			fd.left = new FormAttachment(0, 12);
			fd.right = new FormAttachment(100, 0);
			this.bNoPlain.setLayoutData(fd);

			// No Login
			this.bNoLogin = new AppBooleanField(session, panel, SWT.NONE);
			this.bNoLogin.setLabelText(AppUIManager.getLabelText(633318812942418l));
			this.bNoLogin.addChangeListener(new ChangeListener() {
				public void valueChanged(ChangeEvent e) {
					enableIfAllDisabled(bNoLogin);
				}
			});
			fd = new FormData();
			fd.top = new FormAttachment(this.bNoPlain, 6);
			fd.left = new FormAttachment(0, 12);
			fd.right = new FormAttachment(100, 0);
			this.bNoLogin.setLayoutData(fd);

			// No CramMd5
			this.bNoCramMd5 = new AppBooleanField(session, panel, SWT.NONE);
			this.bNoCramMd5.setLabelText(AppUIManager.getLabelText(633318812942426l));
			this.bNoCramMd5.addChangeListener(new ChangeListener() {
				public void valueChanged(ChangeEvent e) {
					enableIfAllDisabled(bNoCramMd5);
				}
			});
			fd = new FormData();
			fd.top = new FormAttachment(this.bNoLogin, 6);
			fd.left = new FormAttachment(0, 12);
			fd.right = new FormAttachment(100, 0);
			this.bNoCramMd5.setLayoutData(fd);

			// No DigestMd5
			this.bNoDigestMd5 = new AppBooleanField(session, panel, SWT.NONE);
			this.bNoDigestMd5.setLabelText(AppUIManager.getLabelText(633318812942430l));
			this.bNoDigestMd5.addChangeListener(new ChangeListener() {
				public void valueChanged(ChangeEvent e) {
					enableDisableNoDigestMd5(bNoDigestMd5);
				}
			});
			fd = new FormData();
			fd.top = new FormAttachment(this.bNoCramMd5, 6);
			fd.left = new FormAttachment(0, 12);
			fd.right = new FormAttachment(100, 0);
			this.bNoDigestMd5.setLayoutData(fd);

			// Exclude domain
			this.bExcludeDomain = new AppBooleanField(session, panel, SWT.NONE);
			this.bExcludeDomain.setLabelText(AppUIManager.getLabelText(281476944822649l));
			fd = new FormData();
			fd.top = new FormAttachment(this.bNoDigestMd5, 6);
			fd.left = new FormAttachment(0, 24);
			fd.right = new FormAttachment(100, 0);
			this.bExcludeDomain.setLayoutData(fd);
		}

		/**
		 * Keeps at least one mechanism allowed. If all four exclusion flags are now set, it shows
		 * a critical message and clears the flag that was just changed. Example: Plain, Login and
		 * CRAM-MD5 are already excluded and the user checks DIGEST-MD5, so the message appears and
		 * DIGEST-MD5 goes back to false. If clearing the flag fires its listener again, the
		 * condition is then false and nothing more happens.
		 */
		private void enableIfAllDisabled(final AppBooleanField sender) {
			if (this.bNoDigestMd5.getValueAsBoolean() && this.bNoCramMd5.getValueAsBoolean() && this.bNoLogin.getValueAsBoolean()
					&& this.bNoPlain.getValueAsBoolean()) {
				AppMessageBox.showMessage(74589l, 633318813532701l,
						AppMessageBox.Type.OK, AppMessageBox.Severity.CRITICAL, new String[] { AppUIManager.getLabelText(633318810190364l) });
				sender.setValue(new Boolean(false));
			}
		}

		/**
		 * The all-excluded check runs first, so the readonly state of the exclude-domain flag is
		 * based on the DIGEST-MD5 value after any reset. The exclude-domain flag is editable only
		 * while DIGEST-MD5 is allowed.
		 */
		private void enableDisableNoDigestMd5(final AppBooleanField sender) {
			this.enableIfAllDisabled(sender);
			this.bExcludeDomain.setReadonly(this.bNoDigestMd5.getValueAsBoolean());
		}

		/**
		 * Saves the group's checked state, the user name, the password string and the five flags
		 * under their own keys. It always returns true.
		 */
		public boolean apply() {
			// use authentication check box
			AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 633318810190363l, this.bUseAuthentication.getChecked());

			// AUTH settings
			AppGeneralSettings.saveStringSetting(AppUIManager.getSession(), 633318810255440l, this.eAuthUserName.getValueAsString());
			AppGeneralSettings.saveStringSetting(AppUIManager.getSession(), 633318810255444l, this.eAuthPassword.getValueAsString());
			AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 633318812942421l, this.bNoPlain.getValueAsBoolean());
			AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 633318812942417l, this.bNoLogin.getValueAsBoolean());
			AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 633318812942425l, this.bNoCramMd5.getValueAsBoolean());
			AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 633318812942429l, this.bNoDigestMd5.getValueAsBoolean());
			AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281476944822653l, this.bExcludeDomain.getValueAsBoolean());

			return true;
		}

		/**
		 * Loads the same keys apply writes, in the same order.
		 */
		public void init() {
			// use authentication
			this.bUseAuthentication.setChecked(AppGeneralSettings.getValueAsBoolean(633318810190363l));

			// AUTH
			this.eAuthUserName.setValue(AppGeneralSettings.getValueAsString(633318810255440l));
			this.eAuthPassword.setValue(AppGeneralSettings.getValueAsString(633318810255444l));
			this.bNoPlain.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(633318812942421l)));
			this.bNoLogin.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(633318812942417l)));
			this.bNoCramMd5.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(633318812942425l)));
			this.bNoDigestMd5.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(633318812942429l)));
			this.bExcludeDomain.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281476944822653l)));
		}

		public String getText() {
			return AppUIManager.getLabelText(633318810386512l);
		}

		/**
		 * Makes the credential and mechanism fields editable only while authentication is checked.
		 * The exclude-domain flag is readonly when authentication is off or DIGEST-MD5 is
		 * excluded. Example: checked is true and bNoDigestMd5 is true, so the other fields become
		 * editable but exclude-domain stays readonly.
		 */
		private void useAuthenticationChanged(Object sender, Event e) {
			boolean checked = this.bUseAuthentication.getChecked();

			if (!checked) {
				this.eAuthUserName.setReadonly(true);
				this.eAuthPassword.setReadonly(true);
				this.bNoPlain.setReadonly(true);
				this.bNoLogin.setReadonly(true);
				this.bNoCramMd5.setReadonly(true);
				this.bNoDigestMd5.setReadonly(true);
			} else {
				this.eAuthUserName.setReadonly(false);
				this.eAuthPassword.setReadonly(false);
				this.bNoPlain.setReadonly(false);
				this.bNoLogin.setReadonly(false);
				this.bNoCramMd5.setReadonly(false);
				this.bNoDigestMd5.setReadonly(false);
			}
			this.bExcludeDomain.setReadonly(!(checked) || this.bNoDigestMd5.getValueAsBoolean());
		}
	}

	/*
	 * Commands page
	 */
	class CommandsPage implements IAppPropertyPage, IAppEntitySetListener {
		/**
		 * Same load, save and audit cycle as the inbound address page, over a different entity,
		 * with only the third grid button flag enabled.
		 */
		private AppGridPaneField gridPaneField;
		private IAppEntitySet entitySet;

		public void createPage(Composite parent) {
			// Grid with active list control
			this.gridPaneField = new AppGridPaneField(AppUIManager.getSession(), parent, SWT.NONE);
			AppEntityInfo entityInfo = AppObjectModel.getEntityInfo(new AppOID(281484260934366l));
			this.gridPaneField.setEntityInfo(entityInfo);
			this.gridPaneField.setAllowPreview(false);
			this.gridPaneField.setButtonVisible(false, false, true, false, false, false, false);
			this.gridPaneField.setLayoutData(new RowData(true));
		}

		public boolean apply() {
			if (this.entitySet.isChanged()) {
				String context = AppAudit.PROPERTYSHEET_CONTEXT;
				AppAudit.PROPERTYSHEET_CONTEXT = "";
				this.entitySet.saveChanges();
				AppAudit.PROPERTYSHEET_CONTEXT = context;
			}
			return true;
		}

		public void init() {
			IAppViewInfo vi = AppUIManager.getDataViewManager().getDefaultView(this.gridPaneField.getEntityInfo());
			AppEntityHome home = AppUIManager.getSession().getEntityHome(this.gridPaneField.getEntityInfo().getID());
			this.entitySet = home.find(vi.toAttributeSelection(), new AppWhere());
			this.entitySet.addEntitySetListener(this);
			this.gridPaneField.setValue(this.entitySet);
		}

		public void entitySetEvent(IAppEntitySet source, int eventReason, Object arg) {
			String context = AppAudit.PROPERTYSHEET_CONTEXT;
			AppAudit.PROPERTYSHEET_CONTEXT = "";
			AppAudit.audit(source, eventReason, (AppOID) arg);
			AppAudit.PROPERTYSHEET_CONTEXT = context;
		}

		public String getText() {
			return AppUIManager.getLabelText(281484330532870l);
		}

		/**
		 * Only this grid page exposes its controls through getControls, returning the single grid.
		 */
		public Control[] getControls() {
			return new Control[] { this.gridPaneField };
		}
	}

	/**
	 * Same load, save and audit cycle as the other grid pages, bound to its own entity and with
	 * only the third button flag enabled.
	 */
	class TemplatesPage implements IAppPropertyPage, IAppEntitySetListener {
		private AppGridPaneField gridPaneField;
		private IAppEntitySet entitySet;

		public void createPage(Composite parent) {
			// Grid with active list control
			this.gridPaneField = new AppGridPaneField(AppUIManager.getSession(), parent, SWT.NONE);
			AppEntityInfo entityInfo = AppObjectModel.getEntityInfo(new AppOID(281484263424002l));
			this.gridPaneField.setEntityInfo(entityInfo);
			this.gridPaneField.setAllowPreview(false);
			this.gridPaneField.setButtonVisible(false, false, true, false, false, false, false);
			this.gridPaneField.setLayoutData(new RowData(true));
		}

		public boolean apply() {
			if (this.entitySet.isChanged()) {
				String context = AppAudit.PROPERTYSHEET_CONTEXT;
				AppAudit.PROPERTYSHEET_CONTEXT = "";
				this.entitySet.saveChanges();
				AppAudit.PROPERTYSHEET_CONTEXT = context;
			}
			return true;
		}

		public void init() {
			IAppViewInfo vi = AppUIManager.getDataViewManager().getDefaultView(this.gridPaneField.getEntityInfo());
			AppEntityHome home = AppUIManager.getSession().getEntityHome(this.gridPaneField.getEntityInfo().getID());
			this.entitySet = home.find(vi.toAttributeSelection(), new AppWhere());
			this.entitySet.addEntitySetListener(this);
			this.gridPaneField.setValue(this.entitySet);
		}

		public void entitySetEvent(IAppEntitySet source, int eventReason, Object arg) {
			String context = AppAudit.PROPERTYSHEET_CONTEXT;
			AppAudit.PROPERTYSHEET_CONTEXT = "";
			AppAudit.audit(source, eventReason, (AppOID) arg);
			AppAudit.PROPERTYSHEET_CONTEXT = context;
		}

		public String getText() {
			return AppUIManager.getLabelText(281484330532868l);
		}
	}

	/**
	 * Same load, save and audit cycle as the other grid pages, bound to the entity with OID 80123
	 * and with only the third button flag enabled.
	 */
	class MailPriorityMapping implements IAppPropertyPage, IAppEntitySetListener {
		private AppGridPaneField gridPaneField;
		private IAppEntitySet entitySet;

		public void createPage(Composite parent) {
			// Grid with active list control
			this.gridPaneField = new AppGridPaneField(AppUIManager.getSession(), parent, SWT.NONE);
			AppEntityInfo entityInfo = AppObjectModel.getEntityInfo(new AppOID(80123l));
			this.gridPaneField.setEntityInfo(entityInfo);
			this.gridPaneField.setAllowPreview(false);
			this.gridPaneField.setButtonVisible(false, false, true, false, false, false, false);
			this.gridPaneField.setLayoutData(new RowData(true));
		}

		public boolean apply() {
			if (this.entitySet.isChanged()) {
				String context = AppAudit.PROPERTYSHEET_CONTEXT;
				AppAudit.PROPERTYSHEET_CONTEXT = "";
				this.entitySet.saveChanges();
				AppAudit.PROPERTYSHEET_CONTEXT = context;
			}
			return true;
		}

		public void init() {
			IAppViewInfo vi = AppUIManager.getDataViewManager().getDefaultView(this.gridPaneField.getEntityInfo());
			AppEntityHome home = AppUIManager.getSession().getEntityHome(this.gridPaneField.getEntityInfo().getID());
			this.entitySet = home.find(vi.toAttributeSelection(), new AppWhere());
			this.entitySet.addEntitySetListener(this);
			this.gridPaneField.setValue(this.entitySet);
		}

		public void entitySetEvent(IAppEntitySet source, int eventReason, Object arg) {
			String context = AppAudit.PROPERTYSHEET_CONTEXT;
			AppAudit.PROPERTYSHEET_CONTEXT = "";
			AppAudit.audit(source, eventReason, (AppOID) arg);
			AppAudit.PROPERTYSHEET_CONTEXT = context;
		}

		public String getText() {
			return AppUIManager.getLabelText(80126l);
		}
	}

	/*
	 * Manage domains and addresses for access filter
	 */
	class AccessFilter implements IAppPropertyPage, IAppEntitySetListener {
		private AppGridPaneField oFilterAllowed;
		private IAppEntitySet esFilterAllowed;
		private AppGridPaneField oFilterDenied;
		private IAppEntitySet esFilterDenied;

		public void createPage(Composite parent) {
			this.oFilterAllowed = new AppGridPaneField(AppUIManager.getSession(), parent, SWT.NONE);
			AppEntityInfo ei = AppObjectModel.getEntityInfo(new AppOID(281484328829661l));
			this.oFilterAllowed.setEntityInfo(ei);
			this.oFilterAllowed.setLabelText(ei.getText());
			this.oFilterAllowed.setAllowPreview(false);
			this.oFilterAllowed.setButtonVisible(true, false, true, true, false, false, false);
			this.oFilterAllowed.setLayoutData(new RowData(true));

			AppEntityInfo deniedEi = AppObjectModel.getEntityInfo(new AppOID(281484328829665l));
			this.oFilterDenied = new AppGridPaneField(AppUIManager.getSession(), parent, SWT.NONE);
			this.oFilterDenied.setEntityInfo(deniedEi);
			this.oFilterDenied.setLabelText(deniedEi.getText());
			this.oFilterDenied.setAllowPreview(false);
			this.oFilterDenied.setButtonVisible(true, false, true, true, false, false, false);
			this.oFilterDenied.setLayoutData(new RowData(true));
		}

		/**
		 * The audit context is blanked once around both saves rather than once per set. Each set
		 * is saved only if it reports changes, the allowed set first.
		 */
		public boolean apply() {
			String context = AppAudit.PROPERTYSHEET_CONTEXT;
			AppAudit.PROPERTYSHEET_CONTEXT = "";

			if (this.esFilterAllowed.isChanged()) {
				this.esFilterAllowed.saveChanges();
			}
			if (this.esFilterDenied.isChanged()) {
				this.esFilterDenied.saveChanges();
			}

			AppAudit.PROPERTYSHEET_CONTEXT = context;
			return true;
		}

		/**
		 * Loads the allowed and denied sets the same way, each from its own grid's entity and
		 * default view, with a fresh AppWhere that has no conditions added.
		 */
		public void init() {
			IAppViewInfo vi = AppUIManager.getDataViewManager().getDefaultView(this.oFilterAllowed.getEntityInfo());
			AppEntityHome home = AppUIManager.getSession().getEntityHome(this.oFilterAllowed.getEntityInfo().getID());
			this.esFilterAllowed = home.find(vi.toAttributeSelection(), new AppWhere());
			this.esFilterAllowed.addEntitySetListener(this);
			this.oFilterAllowed.setValue(this.esFilterAllowed);

			IAppViewInfo deniedVi = AppUIManager.getDataViewManager().getDefaultView(this.oFilterDenied.getEntityInfo());
			AppEntityHome deniedHome = AppUIManager.getSession().getEntityHome(this.oFilterDenied.getEntityInfo().getID());
			this.esFilterDenied = deniedHome.find(deniedVi.toAttributeSelection(), new AppWhere());
			this.esFilterDenied.addEntitySetListener(this);
			this.oFilterDenied.setValue(this.esFilterDenied);
		}

		public void entitySetEvent(IAppEntitySet source, int eventReason, Object arg) {
			String context = AppAudit.PROPERTYSHEET_CONTEXT;
			AppAudit.PROPERTYSHEET_CONTEXT = "";
			AppAudit.audit(source, eventReason, (AppOID) arg);
			AppAudit.PROPERTYSHEET_CONTEXT = context;
		}

		public String getText() {
			return AppUIManager.getLabelText(281484330532866l);
		}
	}

	/**
	 * Static descriptor for registering this sheet: a label ID, the same icon name the
	 * authentication page uses for its group image, a description text, and the sheet class
	 * itself.
	 */
	public static class ExtenderInfo extends AppExtenderInfo {
		public long getLabelID() {
			return 3983933459l;
		}

		public String getIconName() {
			return "EmailHostname";
		}

		public String getDescription() {
			return AppUIManager.getLabelText(3983933467l);
		}

		public Class getExtenderClass() {
			return UIMailPropertySheet.class;
		}
	}

	/**
	 * Attachment backed by a local file, used only by the test mail. It reports the file as
	 * present on any attachment server, and it serves the file name for one attribute and an empty
	 * string for every other.
	 */
	private static class TestAttachedItem extends AttachedItem {
		private String localFileName = "";
		private String localFileDir = "";

		/**
		 * Both strings are required inputs; the empty defaults on the fields are always replaced
		 * here.
		 */
		private TestAttachedItem(final String someLocalFileDir, final String someLocalFileName) {
			this.localFileName = someLocalFileName;
			this.localFileDir = someLocalFileDir;
		}

		public boolean fileExistsOnAttachmentServer(AttachmentServer server) {
			return true; // because we return this.localFileDir in getFileFromAttachmentServer()
		}

		/**
		 * Returns the file name only for the attribute whose OID matches this one; every other
		 * attribute reads as an empty string, never null.
		 */
		protected Object getValue(final AppOID attributeID, final AppAttributeSelection sel) {
			return new AppOID(281479567769727l).equals(attributeID) ? this.localFileName : "";
		}

		/**
		 * Directory and name are joined with no separator added, so the directory must already end
		 * with one, as sendMail's temp-folder path assumes too.
		 */
		public String getFileFromAttachmentServer() {
			return this.localFileDir + this.localFileName;
		}

		public String toString() {
			return this.localFileName;
		}
	}
}
