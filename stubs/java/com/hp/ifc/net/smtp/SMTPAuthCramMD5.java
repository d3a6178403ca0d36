// Stand-in for the client framework's SMTP CRAM-MD5 authentication.
package com.hp.ifc.net.smtp;

public class SMTPAuthCramMD5 extends SMTPAuth {

	private static final SMTPAuthCramMD5 instance = new SMTPAuthCramMD5();

	private SMTPAuthCramMD5() {
		super("CRAM-MD5");
	}

	public static SMTPAuth getInstance() {
		return instance;
	}
}
