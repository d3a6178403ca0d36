// Stand-in for the client framework's wizard: a JFace wizard whose title and texts are labels.
// Its pages (AppWizardPage) are initialized when first shown, and again when the wizard restarts;
// activated each time they are shown; and validated when the user goes on (Next or Finish) unless
// they are validated already. A page that refuses, or throws (the error is shown), keeps the user
// on it. A frozen page cannot be left backwards, but Back on it starts a restartable wizard again
// from its first page. Finish is offered once a page has made the wizard complete, or on a last
// page (one with no next page) when every page is complete.
package com.hp.ifc.ui;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import com.hp.ifc.rep.AppMsg;

public abstract class AppWizard extends Wizard {

	/** A page of the wizard, whose controls createPageControls makes in the page's composite. */
	public abstract static class AppWizardPage extends WizardPage {

		private boolean initialized, validated, frozen;

		protected AppWizardPage(String pageName) {
			super(pageName);
		}

		public void setTitle(long labelID) {
			setTitle(getLabel(labelID));
		}

		public void setMessage(long labelID) {
			setMessage(getLabel(labelID));
		}

		public final void createControl(Composite parent) {
			Composite composite = new Composite(parent, SWT.NONE);
			createPageControls(composite);
			setControl(composite);
		}

		protected abstract void createPageControls(Composite parent);

		/** Shown, the page is initialized the first time and activated each time. */
		public void setVisible(boolean visible) {
			super.setVisible(visible);
			if (visible) {
				if (!initialized) {
					initialized = true;
					initialize();
				}
				activate();
			}
		}

		/** Sets the page up for a (new) run of the wizard. */
		public void initialize() {
			validated = false;
		}

		/** Called each time the page is shown. */
		public void activate() {
		}

		/** Checks the page's input when the user goes on; false (or an exception) keeps the user on it. */
		public boolean validate() throws Throwable {
			return true;
		}

		public boolean isValidated() {
			return validated;
		}

		public void setValidated(boolean validated) {
			this.validated = validated;
		}

		/** Called when the user goes back from the page. */
		public void onBackClick() {
		}

		public boolean isPageFrozen() {
			return frozen;
		}

		/** A frozen page cannot be left backwards. */
		public void setPageFrozen(boolean frozen) {
			this.frozen = frozen;
			updateButtons();
		}

		/** A complete wizard offers Finish. */
		public void setWizardComplete(boolean complete) {
			((AppWizard) getWizard()).complete = complete;
			updateButtons();
		}

		/** The stand-in has no help to show. */
		public void setHelpContextID(int helpContextID) {
		}

		private void updateButtons() {
			if (getContainer() != null && getContainer().getCurrentPage() != null) {
				getContainer().updateButtons();
			}
		}
	}

	/** The first page: the wizard's title and a text. */
	public static class WelcomePage extends AppWizardPage {

		private final long textLabel;

		public WelcomePage(String title, long textLabel) {
			super("welcome");
			setTitle(title);
			this.textLabel = textLabel;
		}

		protected void createPageControls(Composite parent) {
			parent.setLayout(new FillLayout());
			new Label(parent, SWT.WRAP).setText(getLabel(textLabel));
		}
	}

	private boolean restartable, complete;

	public AppWizard(long titleLabel) {
		this(getLabel(titleLabel));
	}

	public AppWizard(String title) {
		setWindowTitle(title);
	}

	public static String getLabel(long labelID) {
		return AppUIManager.getLabelText(labelID);
	}

	/** The label with the arguments appended, as a message shows them. */
	public static String getLabel(long labelID, String[] args) {
		return AppMsg.create(labelID, args).getMessage();
	}

	public void setRestartable(boolean restartable) {
		this.restartable = restartable;
	}

	public boolean isRestartable() {
		return restartable;
	}

	/** The image of the wizard's window; none by default. */
	protected Image getShellImage() {
		return null;
	}

	/** The image beside the page titles; none by default. */
	protected Image getWizardImage() {
		return null;
	}

	public Image getDefaultPageImage() {
		return getWizardImage();
	}

	public boolean canFinish() {
		IWizardPage current = getContainer() == null ? null : getContainer().getCurrentPage();
		return complete || (super.canFinish() && current != null && current.getNextPage() == null);
	}

	/** Starts the wizard again from its first page, each page to be initialized anew. */
	void restart() {
		complete = false;
		for (IWizardPage page : getPages()) {
			if (page instanceof AppWizardPage) {
				((AppWizardPage) page).initialized = false;
				((AppWizardPage) page).validated = false;
				((AppWizardPage) page).frozen = false;
			}
		}
	}
}
