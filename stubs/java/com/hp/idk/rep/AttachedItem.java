// Stand-in for the framework's attached item: a file that a mail or record carries.
package com.hp.idk.rep;

import com.hp.ifc.attachments.AttachmentServer;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;

public abstract class AttachedItem {

	public abstract boolean fileExistsOnAttachmentServer(AttachmentServer server);

	protected abstract Object getValue(AppOID attribute, AppAttributeSelection selection);

	/** The local path of the attachment's file. */
	public abstract String getFileFromAttachmentServer();
}
