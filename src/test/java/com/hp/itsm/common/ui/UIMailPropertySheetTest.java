/*
 * Tests the mail settings sheet against a GreenMail SMTP server registered as a JUnit extension.
 * The server runs on a free port with one user, "desk". The loopback helper builds the steps that
 * point the sheet at that server and log in, and each test adds its own steps before running them.
 * The tests then read saved settings, stored grid rows or the messages the server received.
 */
package com.hp.itsm.common.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.ui.AppUIManager;
import com.hp.itsm.Ui;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

class UIMailPropertySheetTest {

	/**
	 * The dynamic port avoids clashes between runs; tests read the actual port from the server.
	 */
	@RegisterExtension
	static GreenMailExtension smtp = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort())
			.withConfiguration(GreenMailConfiguration.aConfig().withUser("desk", "secret"));

	/**
	 * Field labels in the bracketed form used by the sheet, named by their role in the tests.
	 */
	private static final String SERVER = "[281484364677133]", PORT = "[281484364677130]", USE_AUTH = "[633318810190364]",
			USER = "[633318810255441]", PASSWORD = "[633318810255445]", NO_PLAIN = "[633318812942422]",
			TEST_MAIL = "[281479627014283]", TO = "[1000111]";

	@BeforeEach
	void login() {
		AppUIManager.login();
		AppUIManager.loadCartridges();
	}

	/** The sheet as the console opens the cartridge's extender. */
	private static Window sheet() {
		return Ui.extender(UIMailPropertySheet.class);
	}

	/** Steps that point the sheet at the loopback server and log in as desk, without PLAIN. */
	private static List<Runnable> loopback(String password) {
		return new ArrayList<>(List.of(() -> Ui.type(SERVER, "127.0.0.1"), () -> Ui.type(PORT, String.valueOf(smtp.getSmtp().getPort())),
				() -> Ui.click(USE_AUTH), () -> Ui.type(USER, "desk"), () -> Ui.type(PASSWORD, password), () -> Ui.click(NO_PLAIN)));
	}

	@Test
	void changedSettingsAreSavedAndShownOnReopening() {
		boolean[] header = new boolean[2];
		// The server and port are typed, then the option "[281479627014280]" is clicked before the
		// header encoding box is read.
		Ui.run(sheet()::open, () -> Ui.type(SERVER, "mail.example.org"), () -> Ui.type(PORT, "2525"),
				() -> Ui.click("[281479627014280]"), () -> {
					Button box = Ui.field("[281478535708757]", Button.class);
					header[0] = box.getSelection();
					header[1] = box.isEnabled();
				}, () -> Ui.click(USE_AUTH), () -> Ui.type(USER, "desk"), () -> Ui.click(NO_PLAIN), () -> Ui.click("OK"));
		assertArrayEquals(new boolean[] { false, false }, header); // base64 off clears and locks header encoding
		assertEquals("mail.example.org", AppGeneralSettings.getValueAsString(281484364677132L));
		assertEquals(2525, AppGeneralSettings.getValueAsInt(281484364677129L));
		// The first two flags are expected off, and authentication and the PLAIN exclusion on.
		assertArrayEquals(new boolean[] { false, false, true, true }, new boolean[] { AppGeneralSettings.getValueAsBoolean(281479627014279L),
				AppGeneralSettings.getValueAsBoolean(281478537019476L), AppGeneralSettings.getValueAsBoolean(633318810190363L),
				AppGeneralSettings.getValueAsBoolean(633318812942421L) });
		assertEquals("desk", AppGeneralSettings.getValueAsString(633318810255440L));
		String[] shown = new String[2];
		// Reopening a new sheet shows that the values come from the saved settings, not from the
		// old widgets.
		Ui.run(sheet()::open, () -> {
			shown[0] = Ui.field(SERVER, Text.class).getText();
			shown[1] = Ui.field(USER, Text.class).getText();
		}, () -> Ui.click("Cancel"));
		assertArrayEquals(new String[] { "mail.example.org", "desk" }, shown);
	}

	@Test
	void excludingTheFourthMechanismIsRefusedAndItsBoxUnticked() {
		List<String> errors = new ArrayList<>();
		boolean[] ticked = new boolean[1];
		// Three mechanisms are excluded first; excluding the fourth shows one error, and its box
		// must end up cleared.
		Ui.run(sheet()::open, () -> Ui.click(USE_AUTH), () -> Ui.click(NO_PLAIN), () -> Ui.click("[633318812942418]"),
				() -> Ui.click("[633318812942426]"), () -> Ui.click("[633318812942430]"), () -> Ui.reply(errors, "OK"),
				() -> ticked[0] = Ui.field("[633318812942430]", Button.class).getSelection(), () -> Ui.click("Cancel"));
		assertEquals(1, errors.size());
		assertFalse(ticked[0]);
	}

	@Test
	void gridPagesAddEditAndDeleteTheirRows() {
		// Each grid row is found by one of its cell texts, and "New", "Modify" or "Unrelate" is
		// clicked for that row; only the final OK saves the edits.
		Ui.run(sheet()::open, () -> Ui.click(Ui.row("support"), "New"), () -> Ui.type("Mailbox", "helpdesk"), () -> Ui.click("OK"),
				() -> Ui.click(Ui.row("servicedesk"), "Unrelate"),
				() -> Ui.click(Ui.row("#close"), "Modify"), () -> Ui.type("Action", "Close and reply"), () -> Ui.click("OK"),
				() -> Ui.click(Ui.row("Your service call"), "Modify"), () -> Ui.type("Subject", "About your call"), () -> Ui.click("OK"),
				() -> Ui.click(Ui.row("High"), "Modify"), () -> Ui.type("Priority", "Normal"), () -> Ui.click("OK"),
				() -> Ui.click(Ui.row("example.org"), "New"), () -> Ui.type("Address or domain", "example.net"), () -> Ui.click("OK"),
				() -> Ui.click(Ui.row("spam.example.com"), "Unrelate"), () -> Ui.click("OK"));
		// The two-argument form returns one attribute's values over all records of an entity, in
		// list order.
		assertEquals(List.of("support", "helpdesk"), Ui.stored(281484306677771L, 281484306677774L));
		assertEquals(List.of("Close and reply"), Ui.stored(281484260934366L, 5100222L));
		assertEquals(List.of("About your call"), Ui.stored(281484263424002L, 5100223L));
		assertEquals(List.of("Normal"), Ui.stored(80123L, 5100225L));
		assertEquals(List.of("example.org", "example.net"), Ui.stored(281484328829661L, 5100226L));
		// The unrelated address leaves the list for record 5100226 empty.
		assertEquals(List.of(), Ui.stored(281484328829665L, 5100226L));
	}

	@Test
	void testMailReachesTheServerWithItsAttachment() throws Exception {
		List<Runnable> steps = loopback("secret");
		steps.addAll(List.of(() -> Ui.click(TEST_MAIL), () -> Ui.type(TO, "someone@example.org"), () -> Ui.click("OK"),
				() -> Ui.click("Cancel")));
		Ui.run(sheet()::open, steps.toArray(new Runnable[0]));
		MimeMessage[] mails = smtp.getReceivedMessages();
		// Exactly one mail must arrive: the test mail, addressed to the typed recipient.
		assertEquals(1, mails.length);
		assertEquals("someone@example.org", mails[0].getAllRecipients()[0].toString());
		MimeMultipart content = (MimeMultipart) mails[0].getContent();
		// Body part 1 is the attachment; part 0 holds the text.
		assertEquals("testAttachment.txt", content.getBodyPart(1).getFileName());
		assertEquals("Attachment test", GreenMailUtil.getBody(content.getBodyPart(1)));
	}

	@Test
	void wrongPasswordOrPortShowsTheErrorAndSendsNothing() {
		List<String> errors = new ArrayList<>();
		List<Runnable> steps = loopback("wrong");
		steps.addAll(List.of(() -> Ui.click(TEST_MAIL), () -> Ui.type(TO, "someone@example.org"), () -> Ui.click("OK"),
				() -> Ui.reply(errors, "OK"), () -> Ui.type(PORT, "1"), () -> Ui.click(TEST_MAIL),
				() -> Ui.type(TO, "someone@example.org"), () -> Ui.click("OK"), () -> Ui.reply(errors, "OK"), () -> Ui.click("Cancel")));
		Ui.run(sheet()::open, steps.toArray(new Runnable[0]));
		// 535 is the SMTP reply code for failed authentication.
		assertTrue(errors.get(0).startsWith("535"), errors.get(0));
		// The second error names the host and port 1, where no server listens.
		assertTrue(errors.get(1).contains("127.0.0.1, 1;"), errors.get(1));
		// Neither attempt may deliver a message.
		assertEquals(0, smtp.getReceivedMessages().length);
	}
}
