// Stand-in for the client framework's wizard dialog: the JFace wizard dialog, which validates the
// page of an AppWizard before it goes on, keeps the user on a frozen page, and restarts a
// restartable wizard when the user goes back from one.
package com.hp.ifc.ui;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;

public class AppWizardDialog extends WizardDialog {

	public AppWizardDialog(Shell shell, AppWizard wizard) {
		super(shell, wizard);
	}

	/** The wizard the dialog shows. */
	private AppWizard wizard() {
		return (AppWizard) getWizard();
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setImage(wizard().getShellImage());
	}

	protected void nextPressed() {
		if (validated()) {
			super.nextPressed();
		}
	}

	protected void finishPressed() {
		if (validated()) {
			super.finishPressed();
		}
	}

	protected void backPressed() {
		if (getCurrentPage() instanceof AppWizard.AppWizardPage) {
			AppWizard.AppWizardPage page = (AppWizard.AppWizardPage) getCurrentPage();
			page.onBackClick();
			if (page.isPageFrozen()) {
				if (wizard().isRestartable()) {
					wizard().restart();
					IWizardPage first = wizard().getStartingPage();
					showPage(first);
					((WizardPage) first).setPreviousPage(null);
					updateButtons();
				}
				return;
			}
		}
		super.backPressed();
	}

	/** Back is off on a frozen page, unless the wizard restarts from there. */
	public void updateButtons() {
		super.updateButtons();
		Button back = getButton(IDialogConstants.BACK_ID);
		if (back != null && getCurrentPage() instanceof AppWizard.AppWizardPage
				&& ((AppWizard.AppWizardPage) getCurrentPage()).isPageFrozen()) {
			back.setEnabled(wizard().isRestartable());
		}
	}

	/** The current page validates, unless it has already; an error is shown and keeps the user on it. */
	private boolean validated() {
		if (!(getCurrentPage() instanceof AppWizard.AppWizardPage)) {
			return true;
		}
		AppWizard.AppWizardPage page = (AppWizard.AppWizardPage) getCurrentPage();
		if (!page.isValidated()) {
			try {
				page.setValidated(page.validate());
			} catch (Throwable t) {
				AppMessageBox.showError(page.getTitle(), t);
				page.setValidated(false);
			}
		}
		return page.isValidated();
	}
}
