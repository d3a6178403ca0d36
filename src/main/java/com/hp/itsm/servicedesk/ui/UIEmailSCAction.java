/*
 * Opens a new email form pre-filled from the email selected in a grid, for subclasses that each
 * give the subject prefix and may fill in To and CC or copy attachments. execute opens a new
 * record in the container's data window with the role's default template. It then copies fields
 * from the selected email, builds a quoted copy of its header and body, hands the attachment
 * objects to copyOverAttachments and notifies listeners. The window is shown even when nothing
 * could be copied.
 */
package com.hp.itsm.servicedesk.ui;

import com.hp.idk.rep.WFEmail;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.AppRoleInfo;
import com.hp.ifc.rep.actions.IAppActionInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppActionsCommand;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.wf.AppEntityEvent;
import com.hp.ifc.wf.IAppEntity;

import java.util.StringTokenizer;

/**
 * Base class for email actions that open a new email based on the selected one.
 */
public abstract class UIEmailSCAction extends AppActionsCommand {

  public void execute(IAppActionInfo actionInfo) {
    // The casts to UIEmailSCActionInfo below depend on this check; any other info type, or a
    // disabled action, does nothing.
    if (UIEmailSCActionInfo.class.isInstance(actionInfo) && actionInfo.isEnabled()) {
      IAppDataWindow dw = ((UIEmailSCActionInfo)actionInfo).getEmailContainer().getDataWindow(null, true);
      if (dw != null) {
        AppRoleInfo ri = AppUIManager.getSession().getRoleInfo();
        // With no role info the new record is opened with a null template.
        dw.openNew(((UIEmailSCActionInfo)actionInfo).getEmailContainer(), ri == null ? null : ri.getDefaultTemplate(AppObjectModel.getEntityInfo(633318790267031L)));
 
        IAppEntity newEmail = dw.getEntity();
        // The selected email is opened by the OID from getSelectedEmail, inside the set that
        // attribute 633318790267038L holds on the parameter entity.
        IAppEntity selectedEmail = actionInfo.getParamEntity().getValueAsSet(633318790267038L).open(((UIEmailSCActionInfo)actionInfo).getSelectedEmail());
        // If either record is missing, no fields are filled, but the empty new form is still shown
        // below.
        if (newEmail != null && selectedEmail != null) {
          newEmail.setValue(633318790267002L, WFEmail.EmailSourceEnum.emEmailByAction, false);
          newEmail.setValue(633318790267036L, selectedEmail.getValue(633318790267036L), false);
          newEmail.setValue(633318790267015L, getToAddress(selectedEmail), false);
          newEmail.setValue(633318790267011L, getCCAddress(selectedEmail), false);
          // For example, prefix "FW:" with subject "Hi" gives "FW: Hi". A null old subject becomes
          // "FW:" after trim, and an empty prefix leaves no leading space.
          newEmail.setValue(633318790267007L, new StringBuilder().append(subjectPrefix()).append(" ").append(noNull(selectedEmail.getValueAsString(633318790267007L))).toString().trim(), false);
          
          String reBody = "\r\n\r\n\r\n> -----Original Message-----\r\n";
          // Each attribute here becomes one quoted header line, labelled with the attribute's
          // text; attributes whose value is null are left out.
          long[] replyBodyAttributes = { 633318790267019L, 633318790266993L, 
                               633318790267015L, 633318790267011L, 633318790267007L, 633318790267036L };
          for (int i= 0; i< replyBodyAttributes.length; i++) {
            String nextAttribute = selectedEmail.getValueAsString(replyBodyAttributes[i]);
            if (nextAttribute != null)
              reBody = reBody + "> "+ AppObjectModel.getAttributeInfo(replyBodyAttributes[i]).getText() + ": "+ nextAttribute + "\r\n";
          }
          reBody += "> \r\n";
          String bodyText = noNull(selectedEmail.getValueAsString(633318790267027L));
          // The delimiters split on CR or LF alone and merge runs of them, so blank lines of the
          // old body are dropped: "a\r\n\r\nb" quotes as "> a" and "> b".
          StringTokenizer bodyTokenizer = new StringTokenizer(bodyText, "\r\n");
          if (!bodyTokenizer.hasMoreTokens() && bodyText.trim().length() > 0)
            reBody += "> " + bodyText + "\r\n";
          while (bodyTokenizer.hasMoreTokens())
            reBody +=  "> " + bodyTokenizer.nextToken() + "\r\n";
          newEmail.setValue(633318790267027L, noNull(reBody), false);

            //copy attachments
          copyOverAttachments((IAppEntity) selectedEmail.getValue(633318790267004L), (IAppEntity) newEmail.getValue(633318790267004L) );
          //notify the listeners about the attachments of the new email
          newEmail.notifyListeners((IAppEntity) newEmail.getValue(633318790267004L), new AppEntityEvent(1, new AppOID(633318790267004L), null));
        }
        // Reached whether or not the new email was pre-filled.
        dw.show();
      }
    }
  }

  /**
   * Default To and CC are empty, so an action that doesn't override these leaves the addresses
   * blank.
   */
  protected String getToAddress(IAppEntity oldMail) { return ""; }
  protected String getCCAddress(IAppEntity oldMail) { return ""; }

  protected abstract String subjectPrefix();

  /**
   * By default no attachments are copied.
   */
  protected void copyOverAttachments(IAppEntity oldMailAttachments, IAppEntity newMailAttachments) {}


  protected String noNull(String input) {
    return input == null ? "" : input;
  }
}
