// Stand-in for the client framework's SMTP LOGIN authentication.
package com.hp.ifc.net.smtp;

public class SMTPAuthLogin extends SMTPAuth {

	private static final SMTPAuthLogin instance = new SMTPAuthLogin();

	private SMTPAuthLogin() {
		super("LOGIN");
	}

	public static SMTPAuth getInstance() {
		return instance;
	}
}
