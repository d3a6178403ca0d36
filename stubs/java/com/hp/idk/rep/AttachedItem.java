// Stand-in for the framework's attached item: a file that a mail or record carries. As a record its
// file lies on the attachment server, which the stand-in keeps as the resources
// attachments/<record ID>/<file name> in stubs/data.
package com.hp.idk.rep;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import com.hp.ifc.attachments.AttachmentServer;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.AppEntity;

public class AttachedItem extends AppEntity {

	private static final long FILE_NAME = 281479567769727L;

	public boolean fileExistsOnAttachmentServer(AttachmentServer server) {
		return AttachedItem.class.getResource(serverPath()) != null;
	}

	protected Object getValue(AppOID attribute, AppAttributeSelection selection) {
		return getValue(attribute);
	}

	/** Fetches the file into the temp folder: the path of the local copy, or null when the server has none. */
	public String getFileFromAttachmentServer() {
		try (InputStream in = AttachedItem.class.getResourceAsStream(serverPath())) {
			if (in == null) {
				return null;
			}
			Path local = Paths.get(AppSystem.getTempFolder(), String.valueOf(getID()), getValueAsString(FILE_NAME));
			Files.createDirectories(local.getParent());
			Files.copy(in, local, StandardCopyOption.REPLACE_EXISTING);
			return local.toString();
		} catch (IOException e) {
			throw new AppException(e.toString());
		}
	}

	private String serverPath() {
		return "/attachments/" + getID() + "/" + getValueAsString(FILE_NAME);
	}
}
