// Stand-in for the client framework's SMTP authentication mechanism: its SASL name.
package com.hp.ifc.net.smtp;

public class SMTPAuth {

	private final String mechanism;

	SMTPAuth(String mechanism) {
		this.mechanism = mechanism;
	}

	/** The stand-in's own: the SASL name that Jakarta Mail is given. */
	public String getMechanism() {
		return mechanism;
	}
}
