package com.hp.itsm.servicedesk.ui;

import com.hp.ifc.rep.actions.AppAbstractActionInfo;
import com.hp.ifc.rep.actions.IAppCommand;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.wf.IAppEntity;
import com.hp.itsm.servicedesk.cl.WFIncident;

/**
 * Describes the Impacted Services action and decides when it is enabled.
 */
public class UIImpactedServicesActionInfo extends AppAbstractActionInfo {

  /**
   * Command ID of this command.
   */
  private static final String commandID = "ActionImpactedServices";

  /**
   * Loaded by name in getCommand, so it must match UIImpactedServicesAction's fully qualified
   * name.
   */
  private static final String actionClassName = "com.hp.itsm.servicedesk.ui.UIImpactedServicesAction";

  public UIImpactedServicesActionInfo() {

    super(281478303842379L, false, 660930567L,
    281478303907917L);
  }

  // **********************************************************************
  // Public, Override, and Abstract Methods
  // **********************************************************************
  /* (non-Javadoc)
   * @see com.hp.ifc.rep.actions.AppAbstractActionInfo#isEnabled(com.hp.ifc.wf.IAppEntity)
   */

  public boolean isEnabled(IAppEntity entity) {

    boolean isEnabled = false;

    // Requires a saved entity with an ID that the user may view. Only incidents in a data window
    // enable it, although the command itself also accepts service calls.
    if (entity != null && entity.getID() != null && entity.getHome().viewAllowed() && !entity.isNew() ) {
      if (getParamParentControl() instanceof IAppDataWindow && entity instanceof WFIncident) {
        isEnabled = true;
      }
    }
    return isEnabled;
  }

  /**
   * Get the command that will be executed when the action is invoked.
   * @return This return a command that implements IAppCommand
   */
  public IAppCommand getCommand() {

    return getCommand(actionClassName);
  }

  /**
   *
   * @return Return the command id.
   */
  public String getCommandID() {

    return commandID;
  }

  /**
   * Return the image name.
   * @return Return the image name.
   */
  public String getIconName() {

    return "Incident";
  }
}
