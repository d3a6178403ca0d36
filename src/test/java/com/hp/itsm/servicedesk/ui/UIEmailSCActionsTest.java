/*
 * Checks reply, reply-all and forward on the e-mail selected in a service call's mail grid. The
 * three actions are offered only while a mail row is selected and the e-mail setting is on. Each
 * action opens a new mail prefilled from the selected one, which is stored in the call's mail set.
 * The tests read the new mails back by their position in that set.
 */
package com.hp.itsm.servicedesk.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;
import com.hp.itsm.Ui;

/** Reply, reply-all and forward of the e-mail selected in a service call's e-mail grid. */
class UIEmailSCActionsTest {

	private static final long EMAIL_SETTING = 633318790332496L, EMAILS = 633318790267038L, TO = 633318790267015L,
			CC = 633318790267011L, SUBJECT = 633318790267007L, BODY = 633318790267027L, ATTACHMENTS = 633318790267004L,
			ITEMS = 906297345L, LOCAL_FILE = 899743755L, HAS_ATTACHMENTS = 899743748L;
	private static final List<String> MAIL_ACTIONS = List.of("[633318790266968]", "[633318790266974]", "[633318790266980]");

	@BeforeEach
	void register() {
		AppUIManager.login();
		AppUIManager.loadCartridges();
	}

	private static long mailActions() {
		// Counts only the three mail actions among those offered, ignoring any others.
		return Ui.actions().stream().filter(MAIL_ACTIONS::contains).count();
	}

	private static void setting(boolean on) {
		// The setting is stored for the session, so toggling it inside a step changes which
		// actions the next row selection offers.
		AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), EMAIL_SETTING, on);
	}

	@Test
	void newMailsAddressTheSendersQuoteTheMailAndForwardItsAttachments() throws Exception {
		List<Long> offered = new ArrayList<>();
		int[] bodyStyle = new int[1];
		setting(true);
		Ui.run(Ui.open(8000201L)::show, () -> {
			// No row is selected yet, so 0 is expected here. After selecting a row with the
			// setting on, 3 is expected, and with the setting off, 0.
			offered.add(mailActions());
			Ui.row("Bounced mail");
			offered.add(mailActions());
			setting(false);
			Ui.row("Bounced mail");
			offered.add(mailActions());
			setting(true);
			Ui.row("Bounced mail");
			Ui.action(MAIL_ACTIONS.get(0));
		}, () -> {
			// Only the MULTI and WRAP bits are kept, so other style bits cannot change the result.
			bodyStyle[0] = Ui.field("Body", Text.class).getStyle() & (SWT.MULTI | SWT.WRAP);
			Ui.click("OK");
		}, () -> {
			Ui.row("Bounced mail");
			Ui.action(MAIL_ACTIONS.get(1));
		}, () -> Ui.click("OK"), () -> {
			Ui.row("Bounced mail");
			Ui.action(MAIL_ACTIONS.get(2));
		}, () -> Ui.click("OK"), () -> Ui.click("Cancel"));
		assertEquals(List.of(0L, 3L, 0L), offered);
		assertEquals(SWT.MULTI | SWT.WRAP, bodyStyle[0]); // the quoted mail shows on its lines
		AppOID[] ids = AppUIManager.getSession().getEntityHome(563019801L).open(new AppOID(8000201L), null).getValueAsSet(EMAILS).getIdList();
		List<List<Object>> mails = new ArrayList<>();
		// Index 0 is the mail already on the call. Indexes 1 to 3 are the reply, reply-all and
		// forward, in that order.
		for (int i = 1; i < ids.length; i++) {
			IAppEntity mail = AppUIManager.getSession().getEntityHome(633318790267031L).open(ids[i], null);
			mails.add(List.of(mail.getValue(TO), mail.getValue(CC), mail.getValue(SUBJECT)));
		}
		// The reply addresses only the sender. Reply-all adds the other recipients and a CC. The
		// forward leaves both address fields empty, and its subject prefix differs from the
		// reply's.
		assertEquals(List.of(List.of("Bob Baker <bob@acme.com>", "", "[633318790660187] Bounced mail"),
				List.of("Bob Baker <bob@acme.com>, Ops <ops@acme.com>", " Carl <carl@acme.com>", "[633318790660187] Bounced mail"),
				List.of("", "", "[633318790660190] Bounced mail")), mails);
		String body = (String) Ui.stored(633318790267031L, ids[1].longValue(), BODY);
		// The body opens with three empty CRLF lines and then the original mail, each line quoted
		// with "> ".
		assertTrue(body.startsWith("\r\n\r\n\r\n> -----Original Message-----\r\n> From: \"Bob Baker\" <bob@acme.com>\r\n> Sent: 2025-03-04 09:00\r\n"), body);
		assertTrue(body.endsWith("> Subject: Bounced mail\r\n> Importance: High\r\n> \r\n> Hello,\r\n> my mails bounce.\r\n"), body);
		IAppEntity attachments = AppUIManager.getSession().getEntityHome(633318790267031L).open(ids[3], null).getValueAsEntity(ATTACHMENTS);
		AppOID[] items = attachments.getValueAsSet(ITEMS).getIdList();
		// The forward holds one attachment item, and the has-attachments flag is true.
		assertEquals(List.of(1, true), List.of(items.length, attachments.getValue(HAS_ATTACHMENTS)));
		// The attachment's local copy is a file on disk whose lines must match the original
		// attachment.
		String copy = (String) attachments.getValueAsSet(ITEMS).open(items[0]).getValue(LOCAL_FILE);
		assertEquals(List.of("550 mailbox unavailable"), Files.readAllLines(Paths.get(copy)));
	}

	@Test
	void forwardKeepsTwoAttachmentsOfTheSameFileNameFromTwoFolders() throws Exception {
		setting(true);
		Ui.run(Ui.open(8000202L)::show, () -> {
			Ui.row("Monthly reports");
			Ui.action(MAIL_ACTIONS.get(2));
		}, () -> Ui.click("OK"), () -> Ui.click("Cancel"));
		AppOID[] ids = AppUIManager.getSession().getEntityHome(563019801L).open(new AppOID(8000202L), null).getValueAsSet(EMAILS).getIdList();
		IAppEntitySet items = AppUIManager.getSession().getEntityHome(633318790267031L).open(ids[1], null).getValueAsEntity(ATTACHMENTS).getValueAsSet(ITEMS);
		List<String> copies = new ArrayList<>();
		for (AppOID item : items.getIdList()) {
			// Each item's local file is read in the order getIdList returns. Two same-named files
			// from two folders must stay separate copies with different contents.
			copies.addAll(Files.readAllLines(Paths.get((String) items.open(item).getValue(LOCAL_FILE))));
		}
		assertEquals(List.of("March", "April"), copies);
	}
}
