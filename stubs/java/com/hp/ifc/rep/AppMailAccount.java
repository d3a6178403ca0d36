// Stand-in for the client framework's mail account: sends through Jakarta Mail to the given SMTP host.
package com.hp.ifc.rep;

import java.io.File;
import java.util.Properties;

import com.hp.idk.rep.AttachedItem;
import com.hp.ifc.net.smtp.SMTPAuth;
import com.hp.ifc.net.smtp.SMTPAuthenticationData;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.AddressException;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

public class AppMailAccount {

	private static final AppMailAccount defaultAccount = new AppMailAccount();

	public static AppMailAccount getDefaultMailAccount() {
		return defaultAccount;
	}

	public void sendMailEx(String server, Integer port, SMTPAuthenticationData auth, SMTPAuth[] mechanisms, String from,
			String fromDisplayName, String replyTo, String to, String cc, String bcc, String subject, String body,
			AttachedItem[] attachments, int priority) throws Exception {
		Properties properties = new Properties();
		properties.put("mail.smtp.host", server);
		properties.put("mail.smtp.port", String.valueOf(port));
		boolean useAuth = auth != null && auth.isUsed();
		if (useAuth) {
			StringBuilder names = new StringBuilder();
			for (SMTPAuth mechanism : mechanisms) {
				names.append(mechanism.getMechanism()).append(' ');
			}
			properties.put("mail.smtp.auth", "true");
			properties.put("mail.smtp.auth.mechanisms", names.toString().trim());
		}
		MimeMessage message = new MimeMessage(Session.getInstance(properties));
		message.setFrom(new InternetAddress(from, fromDisplayName));
		if (replyTo != null && replyTo.length() > 0) {
			message.setReplyTo(InternetAddress.parse(replyTo));
		}
		addRecipients(message, Message.RecipientType.TO, to);
		addRecipients(message, Message.RecipientType.CC, cc);
		addRecipients(message, Message.RecipientType.BCC, bcc);
		message.setSubject(subject);
		MimeMultipart content = new MimeMultipart();
		MimeBodyPart text = new MimeBodyPart();
		text.setText(body);
		content.addBodyPart(text);
		for (AttachedItem item : attachments == null ? new AttachedItem[0] : attachments) {
			MimeBodyPart part = new MimeBodyPart();
			File file = new File(item.getFileFromAttachmentServer());
			part.attachFile(file);
			part.setFileName(file.getName());
			content.addBodyPart(part);
		}
		message.setContent(content);
		if (useAuth) {
			Transport.send(message, auth.getUser(), auth.getPassword());
		} else {
			Transport.send(message);
		}
	}

	/**
	 * The address list in the standard form: each address as "<address>" or "Name <address>",
	 * joined by ", ". Null stays null, and a list that is no address list stays as it is.
	 */
	public static String toStandardMailAddress(String addresses) {
		if (addresses == null) {
			return null;
		}
		try {
			StringBuilder list = new StringBuilder();
			for (InternetAddress address : InternetAddress.parse(addresses, false)) {
				list.append(list.length() > 0 ? ", " : "")
						.append(address.getPersonal() == null ? "<" + address.getAddress() + ">" : address.toString());
			}
			return list.toString();
		} catch (AddressException e) {
			return addresses;
		}
	}

	private static void addRecipients(MimeMessage message, Message.RecipientType type, String addresses) throws MessagingException {
		if (addresses != null && addresses.length() > 0) {
			message.addRecipients(type, InternetAddress.parse(addresses));
		}
	}
}
