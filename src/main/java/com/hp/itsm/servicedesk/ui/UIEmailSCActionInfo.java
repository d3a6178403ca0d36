/*
 * Decides when an email action is offered and finds the grid and the selected email it works on.
 * The grid is taken only from the active field of a parent data form, and the selected row's OID
 * comes from that grid. isEnabled and the action's execute both rely on getEmailContainer and
 * getSelectedEmail. The command is found by the action class's name.
 */
package com.hp.itsm.servicedesk.ui;

import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.AppRoleInfo;
import com.hp.ifc.rep.actions.AppAbstractActionInfo;
import com.hp.ifc.rep.actions.IAppCommand;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppDataForm;
import com.hp.ifc.ui.AppGridView;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataField;
import com.hp.ifc.ui.IAppEntitySetControl;
import com.hp.ifc.wf.IAppEntity;

/**
 *  Base class for email action infos.
 */
public abstract class UIEmailSCActionInfo extends AppAbstractActionInfo {

  public UIEmailSCActionInfo(long id, long labelID) {
    super(id, false, 563019801L, labelID);
  }

  /**
   * True only when general setting 633318790332496L is on, a role exists that may insert entity
   * 633318790267031L (the entity whose template execute uses), and a row is selected.
   */
  public boolean isEnabled(IAppEntity actionObject) {
    AppRoleInfo ri = AppUIManager.getSession().getRoleInfo();
    if (AppGeneralSettings.getValueAsBoolean(633318790332496L) && ri != null &&
             ri.insertAllowed(AppObjectModel.getEntityInfo(633318790267031L)) && getSelectedEmail() != null) {
      return true;
    }
    return false;
  }

  public IAppEntitySetControl getEmailContainer() {
    IAppEntitySetControl returnedValue = null; // only a grid view that is the active field of a data form qualifies
    if (AppDataForm.class.isInstance(getParamParentControl())) {
      IAppDataField activeControl = ((AppDataForm)getParamParentControl()).getActiveDataField();
      if (activeControl != null && activeControl.getDelegate() instanceof AppGridView)
        returnedValue = (AppGridView)activeControl.getDelegate();
    }
    return returnedValue;
  }

  /**
   * Null when no qualifying grid is active; otherwise whatever the grid reports as selected.
   */
  public AppOID getSelectedEmail() {
    AppOID returnedValue = null;

    IAppEntitySetControl emailContainer = getEmailContainer();
    if (emailContainer != null)
      returnedValue = emailContainer.getSelectedID();
    return returnedValue;
  }

  public String getIconName() {
    return "Mail";
  }

   public IAppCommand getCommand() {
    // the command class name is this class name without the trailing "Info"
    String actionClassName = this.getClass().toString().substring("class".length() + 1).trim();
    return getCommand(actionClassName.substring(0, actionClassName.length() - "Info".length()).trim());
  }

  public String getCommandID() {
    // Unlike the name in getCommand, the ID keeps the "class " prefix.
    return this.getClass().toString();
  }

}
