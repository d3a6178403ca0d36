/*
 * Builds a settings property page of edit, check box, radio button and view list fields, fills
 * them from the general settings store and writes them back. createPage must run before init or
 * apply, because both use the fields it creates. init and apply use the same setting ID for each
 * field. Three radio fields in a planning calculation group are tied into one group. Three
 * notification check boxes each call notificationOptionChanged, which enables the persons view
 * list only while at least one of them is set.
 */
package com.hp.itsm.common.ui;

import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppPropertyPage;
import com.hp.ifc.ui.cpl.ald.AppViewListField;
import com.hp.ifc.ui.fld.AppBooleanField;
import com.hp.ifc.ui.fld.AppEditField;
import com.hp.ifc.ui.fld.AppRadioButtonField;
import com.hp.ifc.ui.fld.AppRadioButtonFieldGroup;
import com.hp.ifc.ui.fld.ChangeListener;
import com.hp.ifc.ui.widgets.layout.RowLayout;
import com.hp.ifc.util.AppIntList;
import com.hp.ifc.wf.AppSession;

import javax.swing.event.ChangeEvent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * Property page for general settings
 *
 */
public final class UIGeneralSettings implements IAppPropertyPage
{
    //S P server hostname
    private AppEditField oSPServerHostname;

    // Allow hierarchical caller search
    private AppBooleanField oHierarchicalCallerSearch;

    // Use automatic service quick find
    private AppBooleanField oAutomaticServiceQuickFind;

    // Use time dependencies
    private AppBooleanField oTimeDependencies;

    // Use unique search codes for CIs
    private AppBooleanField oUniqueSearchCodeCI;

    // Use 24x7 calendar
    private AppRadioButtonField oUse24X7Calendar;

    // Use service level
    private AppRadioButtonField oUseServiceLevel;

    // Use opening hours
    private AppRadioButtonField oUseOpeningHours;

    // Accept assignment automatically
    private AppBooleanField oAcceptAssignmentAutomatically;

    // Allow updating of CIs from workorders
    private AppBooleanField oAllowUpdateCIFromWorkorder;

    // Notify when opened
    private AppBooleanField oNotifyWhenOpened;

    // Notify when edited
    private AppBooleanField oNotifyWhenEdited;

    // Show usage status bar
    private AppBooleanField oShowUsageStatusBar;

    /**
     * Persons view list in the notification group, stored as an OID setting; its enabled state
     * follows the three notification check boxes.
     */
    private AppViewListField oPersonsDetails;

    /**
     * Create the dialog contents.
     **/
    public void createPage(final Composite parent)
    {
        // create localized captions
        AppSession session = AppUIManager.getSession();

        // Optional hostname field capped at 255 characters; unlike the boolean fields below, its
        // label is given the numeric ID directly rather than a text from getCaptionText.
        oSPServerHostname = new AppEditField(session, parent, SWT.NONE);
        oSPServerHostname.setLabelText(281484601720836L);
        oSPServerHostname.setOrientation(1);
        oSPServerHostname.setRequired(false);
        oSPServerHostname.setMaxLength(255);

        // The plain boolean options sit directly on the page's parent and are all marked required,
        // so each always carries a true or false value.
        oHierarchicalCallerSearch = new AppBooleanField(session, parent, SWT.NONE);
        oHierarchicalCallerSearch.setLabelText(AppUIManager.getCaptionText(281478302007297L, false));
        oHierarchicalCallerSearch.setRequired(true);

        oAutomaticServiceQuickFind = new AppBooleanField(session, parent, SWT.NONE);
        oAutomaticServiceQuickFind.setLabelText(AppUIManager.getCaptionText(281478303907923L, false));
        oAutomaticServiceQuickFind.setRequired(true);

        oTimeDependencies = new AppBooleanField(session, parent, SWT.NONE);
        oTimeDependencies.setLabelText(AppUIManager.getCaptionText(281479366180867L, false));
        oTimeDependencies.setRequired(true);

        oUniqueSearchCodeCI = new AppBooleanField(session, parent, SWT.NONE);
        oUniqueSearchCodeCI.setLabelText(AppUIManager.getCaptionText(281480808759301L, false));
        oUniqueSearchCodeCI.setRequired(true);

        oAllowUpdateCIFromWorkorder = new AppBooleanField(session, parent, SWT.NONE);
        oAllowUpdateCIFromWorkorder.setLabelText(AppUIManager.getCaptionText(281485924565317L, false));
        oAllowUpdateCIFromWorkorder.setRequired(true);

        oAcceptAssignmentAutomatically = new AppBooleanField(session, parent, SWT.NONE);
        oAcceptAssignmentAutomatically.setLabelText(AppUIManager.getCaptionText(281476945281102L, false));
        oAcceptAssignmentAutomatically.setRequired(true);

        // Planning calculation options go into their own titled SWT group with a 10 by 5 pixel
        // margin and 5 pixel spacing between rows.
        Group oPlanningCalculation = new Group(parent, SWT.NONE);
        oPlanningCalculation.setText(AppUIManager.getCaptionText(281479324958841L, false));
        RowLayout layout = new RowLayout();
        layout.marginWidth = 10;
        layout.marginHeight = 5;
        layout.spacing = 5;
        oPlanningCalculation.setLayout(layout);

        // The radio fields are parented to the group rather than the page, so they appear inside
        // its frame.
        oUse24X7Calendar = new AppRadioButtonField(session, oPlanningCalculation, SWT.NONE);
        oUse24X7Calendar.setLabelText(AppUIManager.getCaptionText(281479316832379L, false));
        oUse24X7Calendar.setRequired(true);

        oUseServiceLevel = new AppRadioButtonField(session, oPlanningCalculation, SWT.NONE);
        oUseServiceLevel.setLabelText(AppUIManager.getCaptionText(281479316832382L, false));
        oUseServiceLevel.setRequired(true);

        oUseOpeningHours = new AppRadioButtonField(session, oPlanningCalculation, SWT.NONE);
        oUseOpeningHours.setLabelText(AppUIManager.getCaptionText(281479316832376L, false));
        oUseOpeningHours.setRequired(true);

        // Binds the three radio fields into one group and preselects index 0, the 24x7 calendar
        // field; init later overwrites this from the stored settings.
        AppRadioButtonFieldGroup rbfg = new AppRadioButtonFieldGroup(new AppRadioButtonField[] {oUse24X7Calendar,oUseServiceLevel,oUseOpeningHours});
        rbfg.setSelectedIndex(0);

        // The notification group reuses the same RowLayout instance, so changing its margins or
        // spacing affects both groups.
        Group oUserNotification = new Group(parent, SWT.NONE);
        oUserNotification.setText(AppUIManager.getCaptionText(281478314066123L, false));
        oUserNotification.setLayout(layout);

        oNotifyWhenOpened = new AppBooleanField(session, oUserNotification, SWT.NONE);
        oNotifyWhenOpened.setLabelText(AppUIManager.getCaptionText(633318816219686L, false));
        oNotifyWhenOpened.setRequired(true);
        // Each notification check box reports changes to notificationOptionChanged, so toggling
        // any of them updates the persons field straight away.
        oNotifyWhenOpened.addChangeListener(new ChangeListener() {
            public void valueChanged(ChangeEvent e) {
                notificationOptionChanged();
            } });

        oNotifyWhenEdited = new AppBooleanField(session, oUserNotification, SWT.NONE);
        oNotifyWhenEdited.setLabelText(AppUIManager.getCaptionText(633318801539599L, false));
        oNotifyWhenEdited.setRequired(true);
        oNotifyWhenEdited.addChangeListener(new ChangeListener() {
            public void valueChanged(ChangeEvent e) {
                notificationOptionChanged();
            } });

        oShowUsageStatusBar = new AppBooleanField(session, oUserNotification, SWT.NONE);
        oShowUsageStatusBar.setLabelText(AppUIManager.getCaptionText(633318816219690L, false));
        oShowUsageStatusBar.setRequired(true);
        oShowUsageStatusBar.addChangeListener(new ChangeListener() {
            public void valueChanged(ChangeEvent e) {
                notificationOptionChanged();
            } });

        // The persons list shows read-only views, is not required, has sys mode off and accepts
        // only the view types in the list {1}, for the entity looked up by ID.
        oPersonsDetails = new AppViewListField(session, oUserNotification, SWT.NONE);
        oPersonsDetails.setLabelText(AppUIManager.getCaptionText(985726978L, false));
        oPersonsDetails.setRequired(false);
        oPersonsDetails.setViewsReadonly(true);
        oPersonsDetails.setSysMode(false);
        oPersonsDetails.setViewTypes(new AppIntList(new int[] {1}));
        oPersonsDetails.setEntityInfo(AppObjectModel.getEntityInfo(555155484L));
    }

    /**
     * Saves each field's current value under its setting ID, fetching the session from
     * AppUIManager for every call, and returns true once every save has run. The first Throwable
     * stops the remaining saves, is shown in an error box and makes the method return false;
     * settings written before the failure are not undone here.
     */
    public boolean apply()
    {
        try
        {
            // save new values
            AppGeneralSettings.saveStringSetting(AppUIManager.getSession(), 281484601720835L, oSPServerHostname.getValueAsString());
            AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281478303907926L, oHierarchicalCallerSearch.getValueAsBoolean());
            AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281478303907925L, oAutomaticServiceQuickFind.getValueAsBoolean());
            AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281479366639617L, oTimeDependencies.getValueAsBoolean());
            AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281480808759306L, oUniqueSearchCodeCI.getValueAsBoolean());
            
            // Each radio field's selected state is stored as its own boolean setting, not as a
            // single choice index.
            AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281479316832378L, oUse24X7Calendar.getValueAsBoolean());
            AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281479316832378L, oUse24X7Calendar.getValueAsBoolean());
            AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281479316832381L, oUseServiceLevel.getValueAsBoolean());
            AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281479316832375L, oUseOpeningHours.getValueAsBoolean());
            
            AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281485924565321L, oAllowUpdateCIFromWorkorder.getValueAsBoolean());
            AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281476945281101L, oAcceptAssignmentAutomatically.getValueAsBoolean());
            AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 633318816219685L, oNotifyWhenOpened.getValueAsBoolean());
            AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 633318801539598L, oNotifyWhenEdited.getValueAsBoolean());
            AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 633318816219689L, oShowUsageStatusBar.getValueAsBoolean());
            // The persons view is stored as an OID setting rather than a boolean, read back with
            // getValueAsOID in init.
            AppGeneralSettings.saveAppOIDSetting(AppUIManager.getSession(), 633318803309073L, oPersonsDetails.getValueAsOID());
            return true;
        }
        catch (Throwable t)
        {
            AppMessageBox.showError(t);
            return false;
        }


    }

    /**
     * Loads each stored setting into its field, boxing booleans for setValue. The order differs
     * from apply, but each field uses the same ID in both methods.
     */
    public void init()
    {
        oSPServerHostname.setValue(AppGeneralSettings.getValueAsString(281484601720835L));
        oTimeDependencies.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281479366639617L)));
        oUniqueSearchCodeCI.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281480808759306L)));
        oUse24X7Calendar.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281479316832378L)));
        oUseServiceLevel.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281479316832381L)));
        oUseOpeningHours.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281479316832375L)));
        oAutomaticServiceQuickFind.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281478303907925L)));
        oHierarchicalCallerSearch.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281478303907926L)));
        oAcceptAssignmentAutomatically.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281476945281101L)));
        oAllowUpdateCIFromWorkorder.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(281485924565321L)));
        oNotifyWhenOpened.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(633318816219685L)));
        oNotifyWhenEdited.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(633318801539598L)));
        oShowUsageStatusBar.setValue(new Boolean(AppGeneralSettings.getValueAsBoolean(633318816219689L)));
        oPersonsDetails.setValue(AppGeneralSettings.getValueAsOID(633318803309073L));
        // Called last so the persons field's enabled state matches the loaded notification values
        // even if setValue fires no change event.
        notificationOptionChanged();
    }

    /**
     * The page title comes from the dictionary's label text for a fixed ID.
     */
    public String getText()
    {
        return AppDictionary.getInstance().getLabelText(415964L);
    }

    // the persons field is only enabled when at least one notification option is set
    void notificationOptionChanged() {
        // For example, opened false, edited false and status bar true gives true, so the list is
        // enabled; with all three false it is disabled.
        oPersonsDetails.setEnabled(oNotifyWhenOpened.getValueAsBoolean() ||
                                   oNotifyWhenEdited.getValueAsBoolean() ||
                                   oShowUsageStatusBar.getValueAsBoolean());
    }

}
