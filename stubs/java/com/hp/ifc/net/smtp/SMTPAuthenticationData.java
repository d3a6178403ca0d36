// Stand-in for the client framework's SMTP account credentials.
package com.hp.ifc.net.smtp;

public class SMTPAuthenticationData {

	private final String user;
	private final byte[] password;
	private final boolean useAuthentication;

	public SMTPAuthenticationData(String user, byte[] password, boolean useAuthentication, boolean passwordEncrypted) {
		this.user = user;
		this.password = password;
		this.useAuthentication = useAuthentication;
	}

	/** The stand-in's own: whether the account authenticates. */
	public boolean isUsed() {
		return useAuthentication;
	}

	/** The stand-in's own. */
	public String getUser() {
		return user;
	}

	/** The stand-in's own. */
	public String getPassword() {
		return password == null ? null : new String(password);
	}
}
