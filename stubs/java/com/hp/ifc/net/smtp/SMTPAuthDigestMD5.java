// Stand-in for the client framework's SMTP DIGEST-MD5 authentication.
package com.hp.ifc.net.smtp;

public class SMTPAuthDigestMD5 extends SMTPAuth {

	private static final SMTPAuthDigestMD5 instance = new SMTPAuthDigestMD5();

	private SMTPAuthDigestMD5() {
		super("DIGEST-MD5");
	}

	public static SMTPAuth getInstance() {
		return instance;
	}
}
