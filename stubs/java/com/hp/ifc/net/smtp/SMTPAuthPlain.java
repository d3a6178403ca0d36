// Stand-in for the client framework's SMTP PLAIN authentication.
package com.hp.ifc.net.smtp;

public class SMTPAuthPlain extends SMTPAuth {

	private static final SMTPAuthPlain instance = new SMTPAuthPlain();

	private SMTPAuthPlain() {
		super("PLAIN");
	}

	public static SMTPAuth getInstance() {
		return instance;
	}
}
