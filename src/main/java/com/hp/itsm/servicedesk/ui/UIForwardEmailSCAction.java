/*
 * Forward action: the subject prefix is a label text, To and CC stay blank, and attachments are
 * copied. Each attachment of the old email is fetched from the attachment server and copied into
 * its own numbered folder under a temporary folder. A new attached item is then added to the new
 * email pointing at that copy. A failed copy shows an error and skips only that attachment.
 */
package com.hp.itsm.servicedesk.ui;

import com.hp.idk.rep.AttachedItem;
import com.hp.ifc.io.AppFile;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.sys.AppTimeZone;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;

import java.io.IOException;

public class UIForwardEmailSCAction extends UIEmailSCAction {

  protected void copyOverAttachments(IAppEntity oldMailAttachments, IAppEntity newMailAttachments) {
    if (oldMailAttachments != null && newMailAttachments != null) {
      IAppEntitySet oldMailAttachmentSet = oldMailAttachments.getValueAsSet(906297345L);
      IAppEntitySet newMailAttachmentSet = newMailAttachments.getValueAsSet(906297345L);
      AppOID[] ids;
      int len;
      if (oldMailAttachmentSet != null && newMailAttachmentSet != null) {
        ids = oldMailAttachmentSet.getIdList();
        // A null id list is treated as zero attachments.
        len = (ids == null) ? 0 : ids.length;
        // The same selection is used when opening each old item and when adding each new one, so
        // both carry these attributes, including a nested selection under 633318783189088L.
        AppAttributeSelection sel = new AppAttributeSelection();
        sel.putValue(281479567769727L);
        sel.putValue(281479588020351L);
        sel.putValue(906297349L);
       sel.putValue(899743755L);
       sel.putValue(633318783189088L, new AppAttributeSelection(633318783189087L));
        // The subfolder is named after the current UTC value. Each attachment is copied into a
        // numbered folder in it, so attachments with the same file name keep their own copies.
        String tempDir = AppFile.addSeparator(AppSystem.getTempFolder()) + AppFile.addSeparator(""+AppTimeZone.getCurrentUTC().toLong());
        try {
          // A failure here is ignored; each attachment's own folder is created again inside the
          // loop.
          AppFile.createDirectories(tempDir);
        } catch (IOException e1) {}
        for (int i = 0; i < len; i ++) {
          AttachedItem attachedItem = (AttachedItem)oldMailAttachmentSet.open(ids[i], sel);
          String tempFileName = attachedItem.getFileFromAttachmentServer();
          // The index i names the folder, so the copy lands in tempDir + i holding only the bare
          // file name.
          String otherTempFileName = AppFile.addSeparator(tempDir + i) + fileNameOnly(attachedItem.getValueAsString(281479567769727L));

          try {
            AppFile.createDirectories(tempDir + i);
            AppFile.copyOver(tempFileName, otherTempFileName);
          } catch (IOException e) {
            // Only this attachment is skipped, and the loop goes on with the next one.
            AppMessageBox.showError(e);
            continue;
          }
          AttachedItem newAttachedItem = (AttachedItem)newMailAttachmentSet.addNew(sel);
          // The new item refers to the local copy through attribute 899743755L, one of the
          // attributes in the selection.
          newAttachedItem.setValue(899743755L, otherTempFileName, false);
        }
        // Set from len, the count of the old email's attachments, not from how many copies were
        // added.
        newMailAttachments.setValue(899743748L, new Boolean(len > 0));
      }
    }
  }

protected String subjectPrefix() {
  return AppUIManager.getLabelText(633318790660190L);
}

  /**
   * The name after the last '/' or '\'; for example "C:\docs\a.txt" gives "a.txt", and a name with
   * neither separator (index -1) is returned whole.
   */
  private static String fileNameOnly(String name) {
    if (name == null)
      return null;
    int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
    return name.substring(idx + 1);
  }

}
