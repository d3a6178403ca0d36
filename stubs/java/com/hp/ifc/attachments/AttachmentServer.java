// Stand-in for the client framework's attachment server: attachments are files on this machine.
package com.hp.ifc.attachments;

public class AttachmentServer {
}
