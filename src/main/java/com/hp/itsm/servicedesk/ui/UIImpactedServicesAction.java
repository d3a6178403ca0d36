/*
 * Runs the impacted-services action for an incident or service call: execute checks the entity and
 * its control, then buildServicesView runs the service impact query with localized column headers
 * and opens the dialog on the results. A wait cursor covers the query, and any exception is
 * reported in an error box.
 */
package com.hp.itsm.servicedesk.ui;

import com.hp.ifc.rep.actions.IAppActionInfo;
import com.hp.ifc.ui.AppActionsCommand;
import com.hp.ifc.ui.AppCursor;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppDebug;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.itsm.impact.cl.WFImpactedService;
import com.hp.itsm.impact.cl.WFServiceImpactQueryManager;
import com.hp.itsm.servicedesk.cl.WFIncident;
import com.hp.itsm.servicedesk.cl.WFServiceCall;
import com.hp.itsm.servicedesk.cl.WFSupportedEvents;

import org.eclipse.swt.widgets.Composite;

public class UIImpactedServicesAction extends AppActionsCommand {

  /**
   * Overwritten on every execute with the action's parameter entity.
   */
  private WFSupportedEvents sourceEntity = null;

  public UIImpactedServicesAction() {

  }

  public void execute(IAppActionInfo actionInfo) {

    sourceEntity = (WFSupportedEvents) actionInfo.getParamEntity();
    Composite composite = AppActionsCommand.getControl(actionInfo);

    // Silently does nothing unless a control exists and the entity is an incident or service call.
    if (composite != null && sourceEntity != null && (sourceEntity instanceof WFIncident || sourceEntity instanceof WFServiceCall)) {

      buildServicesView(composite, sourceEntity);
    }
  }

  protected void buildServicesView(Composite composite, WFSupportedEvents sourceEntity) {

    try {
      AppCursor.openWaitCursor(composite.getShell());
      
      // Localized header and support-hours template texts are handed to the query manager along
      // with the entity.
      WFServiceImpactQueryManager.LocalizedStrings strings = new WFServiceImpactQueryManager.LocalizedStrings();
      strings.sImpactedServicesViewColumnLevelHeader = AppUIManager.getLabelText(633318697992275L);
      strings.sImpactedServicesViewColumnStepsHeader = AppUIManager.getLabelText(633318697992277L);
      strings.sImpactedServicesViewColumnServiceNameHeader = AppUIManager.getLabelText(633318697992279L);
      strings.sImpactedServicesViewColumnSLANameHeader = AppUIManager.getLabelText(633318697992281L);
      strings.sImpactedServicesViewColumnServiceLevelHeader = AppUIManager.getLabelText(633318697992283L);
      strings.sImpactedServicesViewColumnSupportHoursHeader = AppUIManager.getLabelText(633318697992285L);
      strings.sImpactedServicesViewColumnDeadlineHeader = AppUIManager.getLabelText(633318697992287L);
      strings.sImpactedServicesViewColumnReceivingOrganizationHeader = AppUIManager.getLabelText(633318697992289L);
      strings.sImpactedServicesViewSupportHoursTemplate = AppUIManager.getLabelText(633318697992291L);
      
      WFServiceImpactQueryManager siqm = new WFServiceImpactQueryManager(sourceEntity, strings);

      if (AppCompilerDirectives.DEBUG) {
        AppDebug.println("UIImpactedServicesAction:: Executing service impact query...");
      }

      // The services tree is read from the same manager after the query has run.
      AppRecordset impactedServicesRS = siqm.executeImpactedServicesQuery();
      WFImpactedService[] servicesTree = siqm.getServicesTree();

      if (AppCompilerDirectives.DEBUG) {
        AppDebug.println("UIImpactedServicesAction:: Building UI");
      }

      // Dialog is created with a null parent shell.
      UIImpactedServices impactedServicesUI = new UIImpactedServices(null, impactedServicesRS, servicesTree);
      // The wait cursor is closed before show so it is not left on while the dialog is displayed;
      // the finally block closes it again on every path, including failures.
      AppCursor.closeWaitCursor(composite.getShell());
      impactedServicesUI.show();

      if (AppCompilerDirectives.DEBUG) {
        AppDebug.println("UIImpactedServicesAction:: Finished...");
      }
    } catch (Exception ex) {

      // Failures from the query or from building the dialog are reported in an error box instead
      // of being thrown.
      AppMessageBox.showError("Error building Services View", ex);
    } finally {
      AppCursor.closeWaitCursor(composite.getShell());
    }
  }
}
