package com.hp.itsm.common.ui;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppMsg;
import com.hp.ifc.rep.actions.AppActions;
import com.hp.ifc.rep.views.AppFieldInfo;
import com.hp.ifc.rep.views.AppFilterInfo;
import com.hp.ifc.rep.views.AppProjectViewInfo;
import com.hp.ifc.rep.views.AppViews;
import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.sys.AppTimeZone;
import com.hp.ifc.sys.AppVersionInfo;
import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppConsole;
import com.hp.ifc.ui.AppCursor;
import com.hp.ifc.ui.AppDataFormManager;
import com.hp.ifc.ui.AppExtenderInfo;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppMultiUpdateErrorBox;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.FormEvent;
import com.hp.ifc.ui.IAppCartridge;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.ui.IAppExtendable;
import com.hp.ifc.ui.cpl.AppGeneralSettingsPropertySheet;
import com.hp.ifc.ui.cpl.AppRegionalSettingsPropertySheet;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.rscman.AppResourceManager;
import com.hp.ifc.wf.AppEntityEvent;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;
import com.hp.itsm.common.cl.ITSMUtilities;
import com.hp.itsm.configuration.cl.UICiStructureViewInfo;
import com.hp.itsm.configuration.ui.UIGenerateCiActionInfo;
import com.hp.itsm.servicedesk.cl.PredecessorRelUtilities;
import com.hp.itsm.servicedesk.cl.WFIncident;
import com.hp.itsm.servicedesk.cl.WFWorkorder;
import com.hp.itsm.servicedesk.ui.UICreateChangeActionInfo;
import com.hp.itsm.servicedesk.ui.UICreateIncidentActionInfo;
import com.hp.itsm.servicedesk.ui.UICreateProblemActionInfo;
import com.hp.itsm.servicedesk.ui.UICreateServiceCallActionInfo;
import com.hp.itsm.servicedesk.ui.UICreateSubcontractServicecallActionInfo;
import com.hp.itsm.servicedesk.ui.UICreateWorkorderActionInfo;
import com.hp.itsm.servicedesk.ui.UIForwardEmailSCActionInfo;
import com.hp.itsm.servicedesk.ui.UIImpactedServicesActionInfo;
import com.hp.itsm.servicedesk.ui.UIOccasionalOutageForm;
import com.hp.itsm.servicedesk.ui.UIReplyAllEmailSCActionInfo;
import com.hp.itsm.servicedesk.ui.UIReplyEmailSCActionInfo;
import com.hp.itsm.servicedesk.ui.UIServiceCallImpactedServicesActionInfo;
import com.hp.itsm.servicedesk.ui.UIUpdateWorkorderPredecessorActionInfo;
import com.hp.itsm.servicedesk.ui.checklist.UIChecklistActionInfo;
import com.hp.itsm.slm.ui.UICreateOVISconfigurationfileActionInfo;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** <p>title: UICommon</p>
 *  <p>description: implements the cartridge facets</p>
 *  <p>and on formdialog->addextension adds</p>
 *  <p>property-sheets.</p>
 */
public class UICommon implements IAppCartridge
{

	private final Listener generalFormListener = new Listener() {
		public void handleEvent(Event e) {
			FormEvent fe = (FormEvent)e;
			generalEntityEvent(fe.form, fe);
		}
	};
	/**
	 * General workflow handler
	 */
	private final Listener workflowFormListener = new Listener() {
		public void handleEvent(Event e) {
			FormEvent fe = (FormEvent)e;
			workflowEntityEvent(fe.form, fe);
		}
	};	

	/**
	 * Adds extensions to a form or other.
	 * @param extendable the object to extend (IAppDataWindow, AppConsole)
	 */
	public void addExtensions(IAppExtendable extendable)
	{
		try
		{
			if (extendable instanceof IAppDataWindow)
			{
				IAppDataWindow form = (IAppDataWindow)extendable;
				form.addOnFormEvent(generalFormListener);
				AppEntityInfo ei = form.getEntityInfo();
				// The workflow listener is added only for entities assignable from this OID, so
				// other forms never see title-bar updates.
				if (ei.isAssignableFrom(new AppOID(555679794L)))
				{
					form.addOnFormEvent(workflowFormListener);
				}
			}
			else if (extendable instanceof AppConsole)
			{
			}
			else if (extendable instanceof AppGeneralSettingsPropertySheet)
			{
				((AppGeneralSettingsPropertySheet)extendable).addPropertyPage(new UIGeneralSettings());
			}
			else if (extendable instanceof AppRegionalSettingsPropertySheet)
			{
				((AppRegionalSettingsPropertySheet)extendable).addPropertyPage(new UIUpdateAllPricesDialog());           
			}
		}
		catch (Exception e)
		{
			// Failures while extending are logged and not passed on, so the form opens without the
			// extension.
			AppLog.log(e);
		}
	}

	/** retrieves the extensions of this cartidge
	 * @return an array of AppExtenderInfo's
	 */
	public AppExtenderInfo[] getExtensions()
	{
		return new AppExtenderInfo[] {
				new UIMailPropertySheet.ExtenderInfo(),
				new UIReportSettingsPropertySheet.ExtenderInfo(),
				new UIArchiveSettingsPropertySheet.ExtenderInfo()
		};
	}

	/**
	 * Removes extensions from a form or other.
	 * @param extendable the object from which to unextend (IAppDataWindow, AppConsole)
	 */
	public void removeExtensions(IAppExtendable extendable)
	{
		if (extendable instanceof IAppDataWindow)
		{
			IAppDataWindow form = (IAppDataWindow)extendable;
			// Both listeners are removed whatever the entity type. Because they are final fields,
			// the same instances that were added are removed.
			form.removeOnFormEvent(this.generalFormListener);
			form.removeOnFormEvent(this.workflowFormListener);
		}
	}
	private final void workflowEntityEvent(Object sender, FormEvent fe)
	{
		IAppDataWindow form = (IAppDataWindow)sender;
		IAppEntity entity = form.getEntity();
		AppEntityEvent ee = (AppEntityEvent)fe.data;
		switch (fe.type)
		{
		case 6 : // FORM OPENED
			/* falls through */
		case 7 : // FORM CLOSED
			updateTitleBar(form, entity);
			break;
		case 11 : // FORM EXTENSION EVENT
			switch (ee.reason)
			{
			case 1 : // ATTRIBUTE CHANGED
				// Assumes a reason-1 event carries at least one attribute. Only the deadline and
				// finished attributes trigger a title refresh.
				if (ee.attribute[0].equals(556335111L)) // DEADLINE
				{
					updateTitleBar(form, entity);
				}
				else if (ee.attribute[0].equals(PredecessorRelUtilities.FINISHED))
				{
					updateTitleBar(form, entity);
				}
				break;
			}
			break;
		}
	} //End workflowEntityEvent

	/**
	 * @param sender
	 * @param fe
	 */
	private final void generalEntityEvent(Object sender, FormEvent fe)
	{
		try
		{
			// fe.data is cast before the switch, so an event without an AppEntityEvent payload
			// fails the cast and is only logged.
			AppEntityEvent ee = (AppEntityEvent)fe.data;
			IAppDataWindow form = (IAppDataWindow)sender;
			IAppEntity entity = form.getEntity();
			switch (fe.type)
			{
			case 11 : // FORM EXTENSION EVENT
				// check the reason for the extension event
				switch (ee.reason)
				{
				case 13 : // Form Extension Event
					// shows an error passed by the workflow
					if (ee.argument instanceof Throwable)
					{
						AppMessageBox.showError((Throwable)ee.argument);
					}
					break;
				case 10001  : // Synchronize CMDB
					// Reacts only when the first changed attribute is 854589449 on a workorder
					// that has planned CI values. Otherwise nothing happens.
					if (ee.attribute[0].equals(854589449L)
							&& entity instanceof WFWorkorder)
					{
						WFWorkorder workorder = (WFWorkorder)entity;
						if (workorder.hasPlannedCiValues())
						{
							// The wait cursor opens before the confirm dialog, and the finally
							// block always closes it, also after an error is shown.
							AppCursor.openWaitCursor(form.getDataPane().getShell());
							try
							{
								// Only a result of 3 runs executeCMDBUpdate. A null error set
								// counts as success and shows the information message.
								int result = AppMessageBox.showConfirm(281484378767545L,
										281484378767543L);
								if( form instanceof Control ){
									((Control)form).update();
								}
								boolean	retStatus = true;
								if (result == 3)
								{
									retStatus = false;
									IAppEntitySet errors = workorder.executeCMDBUpdate();
									if (errors != null)
									{
										AppMultiUpdateErrorBox dErrors =
											new AppMultiUpdateErrorBox(form.getDataPane().getShell(),
													errors);
										dErrors.setText(
												AppDictionary.getInstance()
														.getLabelText(281484378767545L));
										dErrors.open();
									}
									else
									{ // show info
										AppMessageBox.showInformation(281484379423212L);
									}
								}
								// retStatus is false only when the user confirmed and the CMDB
								// update ran. In that case the flag 281484348096523 is set to
								// TRUE. Otherwise the triggering attribute takes the event
								// argument.
								try {
									if(!retStatus){
										workorder.setValue(281484348096523L,
												Boolean.TRUE, false);
									}
									else{
										workorder.setValue(854589449L, ee.argument, false);
									}
									workorder.saveEdit();
								} catch (AppException ex) {
									// on this error the entity is reopened and saved again
									if (ex.getId() == 18L){
										// The retry repeats the same retStatus choice on a freshly
										// opened copy. Any other AppException is rethrown to the
										// outer catch and shown to the user.
										IAppEntity updater = workorder.getHome().open(workorder.getID(),
												new AppAttributeSelection(), false);
										updater.beginEdit();
										if(!	retStatus){
											updater.setValue(281484348096523L,
													Boolean.TRUE, false);
										} else {
											updater.setValue(854589449L, ee.argument, false);
										}
										updater.saveEdit();
									} else {
										ex.rethrow();
									}
								}
							}
							catch (Throwable exep)
							{
								AppMessageBox.showError(exep);
							}
							finally
							{
								AppCursor.closeWaitCursor(form.getDataPane().getShell());
							}
						}
					}
					break;
				case 10010  : // Synchronize CMDB-KPI Drilldown
					if (ee.attribute[0].equals(884867074L)
							&& entity instanceof WFIncident)
					{
						WFIncident incident = (WFIncident)entity;
						try
						{
							int result = AppMessageBox.showConfirm(281484874481669L,
									281484874481666L);
							if (result == 3)
							{
								// Only a result of 3 clears 281478535249927. Errors go to a
								// message box, not the log.
								incident.setValue(281478535249927L, null);
							}
						}
						catch (Throwable exep)
						{
							AppMessageBox.showError(exep);
						}
					}
					break;

				case 10020 : //Update Predecessor Values - from MS Project View
					if (ee.argument instanceof Throwable)
					{
						// The message of the Throwable passed as argument becomes the confirmation
						// prompt. Nothing is updated unless the result is 3.
						int result = AppMessageBox.showConfirm(((Throwable)ee.argument).getMessage());
						if (result == 3)
						{
							// Every open form whose entity ID matches a changed entity is
							// refreshed. Forms without an entity are skipped.
							IAppDataWindow[] windows = AppDataFormManager.getOpenedForms();
							IAppEntity [] changedEntities = PredecessorRelUtilities.getChangedEntities();
							PredecessorRelUtilities.updateEntities(entity);
							for (int i = 0; i<windows.length; i++)
							{
								for (int j = 0; j<changedEntities.length; j++)
								{
									if (windows[i].getEntity() != null && AppOID.equals(windows[i].getEntity().getID(), changedEntities[j].getID() ))
									{
										windows[i].getEntity().refreshEdit();
									}
								}
							}
						}
					}
					break;
				}
				break;
			} //End switch (fe.type)
		}
		catch (Exception ex)
		{
			AppLog.log(ex);
		}
	} //End generalEntityEvent

	private final void notifyEntityEvent(Object sender, FormEvent fe)
	{
		try
		{
			AppEntityEvent ee = (AppEntityEvent)fe.data;
			switch (fe.type)
			{
			case 11 : // FORM EXTENSION EVENT
				// check the reason for the extension event
				switch (ee.reason)
				{
				case 13 : // Form Extension Event
					long lMessage = ((Long)ee.argument).longValue();
					AppMsg.create(lMessage);
					break;
				}
				break;
			}
		}
		catch (Exception ex)
		{
			AppLog.log(ex);
		}
	}

	private static void updateTitleBar(IAppDataWindow form, IAppEntity entity)
	{
		try
		{
			Double tDeadLine = (Double)entity.getValue(556335111L); // DEADLINE
			Double tFinish = (Double)entity.getValue(PredecessorRelUtilities.FINISHED);
			// The title bar is hidden when there is no deadline or the item is already finished.
			// Both values must be Doubles or the cast fails into the catch below.
			if (tDeadLine == null || tFinish != null)
			{
				form.setTitleBarVisible(false);
				return;
			}
			long deadline = AppTimeZone.toLocalTime(new AppCalendar(tDeadLine.doubleValue())).get24HDate().toLong(true);
			long current = AppTimeZone.getCurrentLocal().get24HDate().toLong(true);
			// Integer division truncates toward zero: a difference of 864000000000 gives 1,
			// -864000000000 gives -1, and anything smaller than one divisor in either direction
			// gives 0.
			int daysleft = (int)((deadline-current) / 864000000000L);
			switch (daysleft)
			{
			case -1:
				form.setTitle(AppUIManager.getLabelText(3641835524L));
				form.setTitleImage(AppUIManager.getImageProvider().getIcon("SeverityWarning"));
				break;
			case 0 :
				form.setTitle(AppUIManager.getLabelText(3641835526L));
				form.setTitleImage(AppUIManager.getImageProvider().getIcon("SeverityInformative"));
				break;
			case 1 : // TOMORROW
				form.setTitle(AppUIManager.getLabelText(3641835525L));
				form.setTitleImage(AppUIManager.getImageProvider().getIcon("SeverityInformative"));
				break;
			default:
				// Past the one-day cases the count goes into "%1" as a positive number: daysleft
				// -3 shows 3 with the warning icon, and 5 shows 5 with the informative icon.
				if (daysleft < 0)
				{
					form.setTitle(AppUtilities.replace(AppUIManager.getLabelText(4440522758L),
							"%1", (-daysleft)+"", true));
					form.setTitleImage(AppUIManager.getImageProvider().getIcon("SeverityWarning"));
				}
				else
				{
					form.setTitle(AppUtilities.replace(AppUIManager.getLabelText(4440522757L),
							"%1", daysleft+"", true));
					form.setTitleImage(AppUIManager.getImageProvider().getIcon("SeverityInformative"));
				}
			}
			form.setTitleBarVisible(true);
		}
		catch (Throwable t)
		{
			AppMessageBox.showError(t);
		}
	}

	public AppFilterInfo.AttributeItem[] getSpecialSearchFields(AppEntityInfo ei)
	{
		return ITSMUtilities.getSpecialSearchFields(ei);
	}
	/**
	 * Describes the product specific information for this facet.
	 *
	 * @return product specific info available in the facet
	 */
	public AppVersionInfo getVersionInfo()
	{
		return new AppVersionInfo(1, 0, 0, "Service Desk",
				AppSystem.getVersionInfo().getCompanyName(),
				"The Service Desk of " + AppSystem.getVersionInfo().getProductName(),
				AppSystem.getVersionInfo().getCopyright());
	}

	/**
	 * Determines if a given attribute contains an e-mail address.
	 * This means that the functionality to provide a value help for e-mail
	 * addresses becomes available in the property for this attribute.
	 *
	 * @param ai the attribute information
	 * @return <code>true</code> if the attribute contains an e-mail address
	 */
	public boolean isOrHasEmailAttribute(AppAttributeInfo ai)
	{
		// These two attribute IDs always count as e-mail attributes, whether or not they reference
		// an entity.
		if (ai.getID().longValue() == 757989457L
				|| ai.getID().longValue() == 735969295L)
		{
			return true;
		}

		AppEntityInfo eiTo = ai.getEntityToInfo();
		if (eiTo == null)
		{
			return false;
		}
		// The assignee attribute is excluded even when it references one of the three entities
		// below.
		if (ai.getID().longValue() != 281478244990989L) // FOLKS : Assignee
		{
			if (eiTo.getID().longValue() == 555155484L
					|| eiTo.getID().longValue() == 555155488L
					|| eiTo.getID().longValue() == 555679840L)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Determines whether the data object can be dropped onto the specified
	 * target.
	 *
	 * @param target the drop target
	 * @param data the data object to be dropped onto the target
	 * @return an int describing what kind of drop operation is allowed
	 * <ul>
	 * <li><code>AppConstants.DROP_NONE</code> , transfer is not possible.
	 * <li><code>AppConstants.DROP_MOVE</code> , move operation only.
	 * <li><code>AppConstants.DROP_LINK</code> , link operation only.
	 * <li><code>AppConstants.DROP_LINKUP</code> , up link operation only,
	 * for hierarchies.
	 * <li><code>AppConstants.DROP_LINKDOWN</code> , down link operation only,
	 * for hierarchies.
	 * <li><code>AppConstants.DROP_COPY</code> , copy operation only.
	 * <li><code>AppConstants.DROP_IMPORT</code> , special import operation
	 * only.
	 * </ul>
	 * The resulting mask may be any bit-wise combination of the above.
	 */
	public int supportsDataObject(Object target, Object data)
	{
		return 0;
	}

	/**
	 * Accepts the data object on the specified target.
	 * The semantics for accepting a dropped object has to be specified here
	 * depending on the data and target. The implementing function must
	 * return empty in case of an unknown <tt>data</tt>.
	 *
	 * @param target the drop target
	 * @param data the data object dropped onto the target
	 */
	public void acceptDataObject(Object target, Object data)
	{
	}
	public static void setUserOptionsGeneral(Boolean flashingTrayIcon4Group, Boolean emailAssignment4Group,
			Boolean flashingTrayIcon, Boolean emailAssignment, Boolean emailApproval)
	{
		// Does nothing when there is no current person. The same five attribute IDs are read back
		// into user resources in the constructor, so keep both lists in step.
		AppEntityHome home = AppUIManager.getSession().getEntityHome(new AppOID(555155484L));
		AppOID personID = ITSMUtilities.getCurrentPerson( AppUIManager.getSession() );
		if (personID != null) {
			IAppEntity entity = home.open(personID, new AppAttributeSelection(), false);
			entity.beginEdit();
			entity.setValue(633318802915865L, flashingTrayIcon4Group);
			entity.setValue(633318802915858L, emailAssignment4Group);
			entity.setValue(3599630341L, flashingTrayIcon);
			entity.setValue(3599630340L, emailAssignment);
			entity.setValue(281484590120962L, emailApproval);
			// The entity is saved only when a value actually changed. Null Booleans are passed
			// through as they are.
			if (entity.isChanged() ) {
				entity.saveEdit();
			}
		}
	}

	public UICommon()
	{
		AppActions.addAction(new UIGenerateCiActionInfo());
		AppActions.addAction(new UIReplyActionInfo());
		AppActions.addAction(new UICloseActionInfo());
		AppActions.addAction(new UIChecklistActionInfo());
		AppActions.addAction(new UICommitActionInfo());
		AppActions.addAction(new UICreateSubcontractServicecallActionInfo());
		AppActions.addAction(new UIImpactedServicesActionInfo());
		AppActions.addAction(new UIServiceCallImpactedServicesActionInfo());
		AppActions.addAction(new UICreateIncidentActionInfo());
		AppActions.addAction(new UICreateProblemActionInfo());
		AppActions.addAction(new UICreateChangeActionInfo());
		AppActions.addAction(new UICreateWorkorderActionInfo());
		AppActions.addAction(new UIUpdateWorkorderPredecessorActionInfo());
		AppActions.addAction(new UICreateOVISconfigurationfileActionInfo());
		AppActions.addAction(new UIReplyEmailSCActionInfo());
		AppActions.addAction(new UIReplyAllEmailSCActionInfo());
		AppActions.addAction(new UIForwardEmailSCActionInfo());
		AppActions.addAction(new UICreateServiceCallActionInfo());

			AppDataFormManager.registerDataWindow(73987L, UICodeTextForm.class); // GENERAL LANGUAGE TABLE
			AppDataFormManager.registerDataWindow(281481408479234L, UIPeriodicOutageForm.class); // UIPERIODIC OUTAGE FORM
			AppDataFormManager.registerDataWindow(281484306677771L, UIInboundEmailAddressDialog.class); // INBOUND EMAIL ADDRESS 
			AppDataFormManager.registerDataWindow(281481183297537L, UIOccasionalOutageForm.class); // UIOCCASIONALOUTAGE FORM
			AppDataFormManager.registerDataWindow(923336728L, UIServiceEventRelationForm.class); // SERVICE EVENT RELATION FORM

			AppViews.addView(new UICiStructureViewInfo());

		//Enhance project view for change management with predecessor information
		AppOID changeViewID = new AppOID(724041786l); // CHGMGR MSPROJECT
		// Start and end dates come from paths through attributes 70371 and 70372, both shown with
		// display format 8007.
		AppProjectViewInfo vi = new AppProjectViewInfo(
				new AppOID(724041768l), // CHGMGR PROJECT VIEW
				changeViewID, AppUIManager.getSession().getRoleInfo());
		AppFieldInfo fi = new AppFieldInfo(new AppOID[]{new AppOID(724041786L), new AppOID(PredecessorRelUtilities.START)});
		fi.setDisplayFormat(8007);
		vi.setStartDate(fi);
		fi = new AppFieldInfo(new AppOID[]{new AppOID(724041786L), new AppOID(PredecessorRelUtilities.END)});
		fi.setDisplayFormat(8007);
		vi.setEndDate(fi);

		AppProjectViewInfo.PredecessorInfo pi =
			new AppProjectViewInfo.PredecessorInfo(
					281478685589508l, // MSPROJECT PREDECESSOR
					281478685589511l, // SUCCESSOR
					281478685589509l); // PREDECESSOR
		// Predecessor info is attached to whatever view is registered under this ID after adding,
		// and only if that view is an AppProjectViewInfo.
		AppViews.addView(vi);
		IAppViewInfo viewInfo = AppViews.getView(changeViewID);
		if (viewInfo instanceof AppProjectViewInfo)
		{
			vi = (AppProjectViewInfo)viewInfo;
			vi.setPredecessorInfo(pi);
		}

		// Enhance project view for Workorder with predecessor information
		AppOID projectViewID = new AppOID(281478669139983l); // ITIL:MSPROJECT
		// The workorder project view follows the same steps as the change view above, with its own
		// OIDs.
		vi = new AppProjectViewInfo(
				new AppOID(281478598230022l), // WFPROJECTVIEWPROCESSFLOW
				projectViewID, AppUIManager.getSession().getRoleInfo());
		fi = new AppFieldInfo(new AppOID[]{new AppOID(281478669139983l), new AppOID(PredecessorRelUtilities.START)});
		fi.setDisplayFormat(8007);
		vi.setStartDate(fi);
		fi = new AppFieldInfo(new AppOID[]{new AppOID(281478669139983l), new AppOID(PredecessorRelUtilities.END)});
		fi.setDisplayFormat(8007);
		vi.setEndDate(fi);

		pi = new AppProjectViewInfo.PredecessorInfo(
				281478685130758l, // MSPROJECT PREDECESSOR
				281478685130761l, // SUCCESSOR
				281478685130759l); // PREDECESSOR
		AppViews.addView(vi);
		viewInfo = AppViews.getView(projectViewID);
		if (viewInfo instanceof AppProjectViewInfo)
		{
			vi = (AppProjectViewInfo)viewInfo;
			vi.setPredecessorInfo(pi);
		}

		// Copies the current person's notification flags into user resources. With no current
		// person, the resources keep their previous values.
		IAppEntity currentPerson = ITSMUtilities.getCurrentPersonEntity(AppUIManager.getSession());
		if (currentPerson != null)
		{
			AppResourceManager rm = AppUIManager.getUserResources();
			rm.setProperty("Notification.FlashTrayIcon4Group",
					new Boolean(currentPerson.getValueAsBoolean(633318802915865L)));
			rm.setProperty("Notification.Email4Group",
					new Boolean(currentPerson.getValueAsBoolean(633318802915858L)));
			rm.setProperty("Notification.FlashTrayIcon",
					new Boolean(currentPerson.getValueAsBoolean(3599630341L)));
			rm.setProperty("Notification.Email",
					new Boolean(currentPerson.getValueAsBoolean(3599630340L)));
			rm.setProperty("Notification.EmailApproval",
					new Boolean(currentPerson.getValueAsBoolean(281484590120962L )));
		}

	} // End constructor
} //End UICommon
