/*
 * Covers the common cartridge after login and cartridge loading. The first test checks what
 * loading registers: action ids mapped to action classes, entity ids mapped to form classes, the
 * console's first menu, and two notification flags. The other tests each open a record through
 * Ui.open, drive its form and answer its dialogs with Ui.reply or Ui.click. They then read the
 * stored values back with Ui.stored to confirm what was saved, cleared or left alone. The last
 * tests call cartridge methods directly.
 */
package com.hp.itsm.common.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.actions.AppActions;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppConsole;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.ui.fld.AppAbstractDataField;
import com.hp.itsm.Ui;
import com.hp.itsm.configuration.ui.UIGenerateCiActionInfo;
import com.hp.itsm.servicedesk.ui.*;
import com.hp.itsm.servicedesk.ui.checklist.UIChecklistActionInfo;
import com.hp.itsm.slm.ui.UICreateOVISconfigurationfileActionInfo;

class UICommonTest {

	/**
	 * Entity and attribute ids shared by several tests; CI and WORKORDER are entity ids, the other
	 * three are attribute ids.
	 */
	private static final long DEADLINE = 556335111L, FINISHED = 556335112L, MEMORY = 990000330L, CI = 796000260L,
			WORKORDER = 556859410L;

	/**
	 * Each test starts from a fresh login with the cartridges loaded, because registration happens
	 * during loading.
	 */
	@BeforeEach
	void start() {
		AppUIManager.login();
		AppUIManager.loadCartridges();
	}

	@Test
	void startRegistersActionsFormsViewsAndTheNotificationFlags() {
		// Each pair is an action id and the class that must be registered for it.
		Object[][] actions = { { 2874933254L, UIGenerateCiActionInfo.class }, { 2877030404L, UIReplyActionInfo.class },
				{ 2877030405L, UICloseActionInfo.class }, { 281481593422311L, UIChecklistActionInfo.class },
				{ 633318793085433L, UICommitActionInfo.class }, { 281484240093492L, UICreateSubcontractServicecallActionInfo.class },
				{ 281478303842379L, UIImpactedServicesActionInfo.class }, { 281478330253387L, UIServiceCallImpactedServicesActionInfo.class },
				{ 281478904414668L, UICreateIncidentActionInfo.class }, { 281478904480204L, UICreateProblemActionInfo.class },
				{ 281478904611276L, UICreateChangeActionInfo.class }, { 281478298992721L, UICreateWorkorderActionInfo.class },
				{ 281479066353782L, UIUpdateWorkorderPredecessorActionInfo.class },
				{ 281485990000020L, UICreateOVISconfigurationfileActionInfo.class }, { 633318790398030L, UIReplyEmailSCActionInfo.class },
				{ 633318790398036L, UIReplyAllEmailSCActionInfo.class }, { 633318790398042L, UIForwardEmailSCActionInfo.class },
				{ 281478904545740L, UICreateServiceCallActionInfo.class } };
		for (Object[] action : actions) {
			assertEquals(action[1], AppActions.getAction(new AppOID((Long) action[0])).getClass());
		}
		// Each pair is an entity id and the class of data window that must be created for it.
		Object[][] forms = { { 73987L, UICodeTextForm.class }, { 281481408479234L, UIPeriodicOutageForm.class },
				{ 281484306677771L, UIInboundEmailAddressDialog.class }, { 281481183297537L, UIOccasionalOutageForm.class },
				{ 923336728L, UIServiceEventRelationForm.class } };
		for (Object[] form : forms) {
			assertEquals(form[1], AppUIManager.createDataWindow(new Shell(), AppObjectModel.getEntityInfo((Long) form[0])).getClass());
		}
		List<String> tools = new ArrayList<>();
		Ui.run(() -> AppConsole.main(new String[0]), () -> {
			// The first menu of the console's menu bar must list the tool entries added by the
			// cartridges.
			for (MenuItem item : Ui.console().getMenuBar().getItem(0).getMenu().getItems()) {
				tools.add(item.getText());
			}
		}, () -> Ui.console().close());
		assertTrue(tools.containsAll(List.of("[3983933459]", "[281479487553541]", "[281479227769330]", "[281479002587137]", "724041786",
				"281478669139983")), tools.toString());
		assertEquals(Boolean.TRUE, AppUIManager.getUserResources().getProperty("Notification.FlashTrayIcon"));
		assertEquals(Boolean.FALSE, AppUIManager.getUserResources().getProperty("Notification.Email4Group"));
	}

	/**
	 * Returns the current UTC time shifted by a number of days, in minutes, as the form's date
	 * fields accept it; day(-3) is three days before now.
	 */
	private static String day(int days) {
		return LocalDateTime.now(ZoneOffset.UTC).plusDays(days).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	@Test
	void deadlineTitleBarShowsTheDaysLeft() {
		List<String> titles = new ArrayList<>();
		// Records the title bar's text and whether it shows the warning icon or another one, or
		// "hidden" when the bar is not visible.
		Runnable read = () -> {
			CLabel bar = Ui.find(CLabel.class, l -> true);
			Image warning = AppUIManager.getImageProvider().getIcon("SeverityWarning");
			titles.add(bar.isVisible() ? bar.getText() + (bar.getImage() == warning ? " warning" : " info") : "hidden");
		};
		List<Runnable> steps = new ArrayList<>(List.of(read));
		// Deadlines in the past (-1 and -3) are expected to show the warning icon, and the others
		// the info icon, each with its own text.
		for (int days : new int[] { 0, 1, -1, 3, -3 }) {
			// The loop variable is a fresh variable on each pass, so each lambda keeps its own
			// offset.
			steps.add(() -> Ui.type("Deadline", day(days)));
			steps.add(read);
		}
		// Setting a finish date is expected to hide the bar again.
		steps.addAll(List.of(() -> Ui.type("Finished", day(0)), read, () -> Ui.click("Cancel")));
		Ui.run(Ui.open(4000401L)::show, steps.toArray(new Runnable[0]));
		assertEquals(List.of("hidden", "[3641835526] info", "[3641835525] info", "[3641835524] warning", "[4440522757] info",
				"[4440522758] warning", "hidden"), titles);
	}

	@Test
	void workflowErrorIsShown() {
		List<String> messages = new ArrayList<>();
		// The workflow error only appears with this setting switched on, so it is saved before the
		// form opens.
		AppGeneralSettings.saveBooleanSetting(AppUIManager.getSession(), 281480808759306L, true);
		Ui.run(Ui.open(7000102L)::show, () -> Ui.type("Search code", "SRV-002"), () -> {
			// The first message is the active shell's title, which is expected to be empty; the
			// reply step adds the second.
			messages.add(Display.getDefault().getActiveShell().getText());
			Ui.reply(messages, "OK");
		}, () -> Ui.click("OK"));
		assertEquals(List.of("", "[281485244694560]"), messages);
		// The form keeps its earlier code, so the typed search code is not stored.
		assertEquals("SRV-001", Ui.stored(CI, 7000102L, 796000274L));
	}

	@Test
	void statusChangeWithPlannedCiValuesAsksForTheCmdbUpdate() {
		List<String> messages = new ArrayList<>(), errors = new ArrayList<>();
		// Completing a work order whose CI has planned values asks for the CMDB update; "Yes"
		// applies it, and a second dialog is closed with "OK".
		Ui.run(Ui.open(4000701L)::show, () -> Ui.choose("Status", "Completed"), () -> Ui.reply(messages, "Yes"),
				() -> Ui.reply(messages, "OK"), () -> Ui.click("Cancel"));
		assertEquals("16 GB", Ui.stored(CI, 4000201L, MEMORY));
		assertEquals(true, Ui.stored(WORKORDER, 4000701L, 281484348096523L));
		assertEquals(new AppOID(6000011L), Ui.stored(WORKORDER, 4000701L, 854589449L));
		// This work order's CI update fails, and the error list names the CI ("Router 3") while
		// its memory value stays empty.
		Ui.run(Ui.open(8100003L)::show, () -> Ui.choose("Status", "Completed"), () -> Ui.reply(messages, "Yes"),
				() -> errors.addAll(Ui.rows()), () -> Ui.click("OK"), () -> Ui.click("Cancel"));
		assertEquals(List.of("Router 3"), errors);
		assertEquals(null, Ui.stored(CI, 4000203L, MEMORY));
		// The third run starts again from a fresh login and loaded cartridges before the same work
		// order is completed with "No".
		AppUIManager.login();
		AppUIManager.loadCartridges();
		Ui.run(Ui.open(4000701L)::show, () -> Ui.choose("Status", "Completed"), () -> Ui.reply(messages, "No"),
				() -> Ui.click("Cancel"));
		assertEquals(new AppOID(6000011L), Ui.stored(WORKORDER, 4000701L, 854589449L));
		// After "No", the CI keeps "8 GB" while the work order attribute still holds 6000011.
		assertEquals("8 GB", Ui.stored(CI, 4000201L, MEMORY));
	}

	@Test
	void changingAnIncidentsCiMayClearItsService() {
		List<String> messages = new ArrayList<>();
		IAppDataWindow window = Ui.open(4000501L);
		// The CI is set on the entity, not through a field, and the one question that follows is
		// answered "Yes".
		Ui.run(window::show, () -> window.getEntity().setValue(884867074L, new AppOID(4000201L)), () -> Ui.reply(messages, "Yes"),
				() -> Ui.click("OK"));
		assertEquals(1, messages.size());
		// Answering "Yes" clears the incident's service attribute and keeps the new CI.
		assertEquals(null, Ui.stored(743309320L, 4000501L, 281478535249927L));
		assertEquals(new AppOID(4000201L), Ui.stored(743309320L, 4000501L, 884867074L));
	}

	@Test
	void laterFinishMovesTheSuccessorsOnYes() {
		List<String> messages = new ArrayList<>();
		// The successor is opened first, so its data pane can be read while the other work order
		// is being edited.
		IAppDataWindow successor = Ui.open(8100001L), window = Ui.open(4000701L);
		String[] shown = new String[1];
		Ui.run(() -> {
			successor.show();
			window.show();
		}, () -> Ui.type("Planned finish", "2026-12-06 17:00"), () -> Ui.reply(messages, "Yes"), () -> {
			shown[0] = ((Text) Ui.find((Composite) successor.getDataPane(), AppAbstractDataField.class,
					f -> "Planned start".equals(f.getLabelText())).getDelegate()).getText();
			// Two windows are open, so OK is clicked only in the edited work order's shell.
			Ui.click(window.getDataPane().getShell(), "OK");
		}, () -> Ui.click("Cancel"));
		// One question is expected, and its text carries the number of successors moved (1).
		assertEquals(List.of("[281485990000010] 1"), messages);
		assertEquals("2026-12-06 17:00", shown[0]);
		// The successor's stored start (70371) must equal the edited work order's stored finish
		// (70372).
		assertEquals(Ui.stored(WORKORDER, 4000701L, 70372L), Ui.stored(WORKORDER, 8100001L, 70371L));
	}

	@Test
	void notificationOptionsAreSavedWhenAFlagChanges() {
		// Five flags are passed; the stored values for record 3000001 show that the changed flags
		// were saved.
		UICommon.setUserOptionsGeneral(true, true, true, false, true);
		assertEquals(true, Ui.stored(555155484L, 3000001L, 633318802915858L));
		assertEquals(false, Ui.stored(555155484L, 3000001L, 3599630340L));
	}

	@Test
	void emailAttributesAreTheListedOnesAndReferencesToPersonsAndOrganizations() {
		UICommon cartridge = (UICommon) AppUIManager.getCartridges().get(0);
		boolean[] answers = new boolean[5];
		// The first four ids are expected to count as e-mail attributes and the fifth not; the
		// answers array has one slot for each id.
		long[] attributes = { 757989457L, 735969295L, 70376L, 70378L, 281478244990989L };
		for (int i = 0; i < attributes.length; i++) {
			answers[i] = cartridge.isOrHasEmailAttribute(AppObjectModel.getAttributeInfo(attributes[i]));
		}
		assertEquals("[true, true, true, true, false]", java.util.Arrays.toString(answers));
		// The description attribute is neither an e-mail attribute nor a reference to one.
		assertFalse(cartridge.isOrHasEmailAttribute(AppObjectModel.getAttributeInfo(556335107L)));
	}

	@Test
	void configurationFileListsTheServiceAndItsCis() throws Exception {
		// One temporary file serves both runs; the second run writes over it.
		Path file = Files.createTempFile("ovis", ".cfg");
		Ui.run(Ui.open(4000101L)::show, () -> Ui.action("[281485990000021]"), () -> {
			// The path field is found by its shell's data being an InputDialog, which tells it
			// apart from the form's own text fields.
			Text path = Ui.find(Text.class, t -> t.getShell().getData() instanceof InputDialog);
			path.setText(file.toString());
			Ui.click("OK");
		}, () -> Ui.click("Cancel"));
		assertEquals(List.of("E-mail", "EMAIL", "Mail server", "Laptop 17", "Router 3"), Files.readAllLines(file));
		Ui.run(Ui.open(4000102L)::show, () -> Ui.action("[281485990000021]"), () -> {
			Ui.find(Text.class, t -> t.getShell().getData() instanceof InputDialog).setText(file.toString());
			Ui.click("OK");
		}, () -> Ui.click("Cancel"));
		// Only the first two lines are compared: the service name and an empty second line.
		assertEquals(List.of("Network", ""), Files.readAllLines(file).subList(0, 2));
	}
}
