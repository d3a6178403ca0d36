// Stand-in for the client framework's lookup field: a reference to one record of the field's entity
// type, found by its text. The field is an editable combo with a "..." button. A find lists the
// records that match the field's where and the typed text in the combo's list, where the user
// chooses one; typed text that only one record matches chooses that record when the field is left.
// The combo's context menu holds the menu that createActionMenu builds: Find, New (a new record in
// its data window, which becomes the value once saved) and the group "CustomQuickFind".
package com.hp.ifc.ui.fld;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppStore;

public class AppLookupField extends AppAbstractEntityRefField {

	/** Closing a data window that onNewItem opened: a saved new record becomes the value. */
	protected final Listener cehOpenNewFormClosing = e -> {
		IAppDataWindow window = (IAppDataWindow) e.data;
		if (window.isSaved()) {
			setValue(window.getEntity());
		}
	};
	private Combo combo;
	private AppWhere where;
	/** True while the field fills or shows itself, which is no change of the user's. */
	private boolean filling;

	public AppLookupField(AppSession session, Composite parent, int style) {
		super(session, parent, style);
	}

	protected Control createField(Composite parent) {
		fieldContainer = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = layout.marginHeight = 0;
		fieldContainer.setLayout(layout);
		combo = new Combo(fieldContainer, SWT.DROP_DOWN);
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.widthHint = 160;
		combo.setLayoutData(data);
		listen(combo, () -> filling);
		Button choose = new Button(fieldContainer, SWT.PUSH);
		choose.setText("...");
		choose.addListener(SWT.Selection, e -> onChoose());
		MenuManager menu = new MenuManager();
		menu.setRemoveAllWhenShown(true);
		menu.addMenuListener(this::createActionMenu);
		combo.setMenu(menu.createContextMenu(combo));
		setDelegate(combo);
		return fieldContainer;
	}

	/** The context menu: Find, New, then the group "CustomQuickFind" for the subclasses' finds. */
	protected void createActionMenu(IMenuManager man) {
		man.add(new Action("Find...") {
			public void run() {
				onChoose();
			}
		});
		Action add = new Action("New...") {
			public void run() {
				onNewItem();
			}
		};
		add.setEnabled(getNewItemAllowed());
		man.add(add);
		man.add(new Separator("CustomQuickFind"));
	}

	/** A new record may be made in an editable field of a type that allows new records. */
	protected boolean getNewItemAllowed() {
		return !getReadonly() && getEntityInfo() != null
				&& AppUIManager.getSession().getEntityHome(getEntityInfo().getID()).insertAllowed();
	}

	/** Opens a new record of the field's type in its data window. */
	protected void onNewItem() {
		IAppDataWindow window = AppUIManager.createDataWindow(getShell(), getEntityInfo());
		window.addOnClosing(cehOpenNewFormClosing);
		if (window.openNew()) {
			window.show();
		}
	}

	/** The where that a find's records must match; null for none. */
	public void setWhere(AppWhere where) {
		this.where = where;
	}

	/** The "..." button: finds the records that match the typed text. */
	protected void onChoose() {
		find(getLabelText());
	}

	/**
	 * Lists the records of the field's type that match the where and the typed text in the combo's
	 * list and shows it. The stand-in's list has no title.
	 */
	public void find(String title) {
		list(search(typedText()));
		combo.setListVisible(true);
	}

	/** The records of the field's type that match the where and whose text holds the text, in any case. */
	private List<AppOID> search(String text) {
		List<AppOID> found = new ArrayList<>();
		for (AppOID id : AppUIManager.getSession().getEntityHome(getEntityInfo().getID())
				.find(new AppAttributeSelection(), where).getIdList()) {
			if (AppStore.get().textOf(id).toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
				found.add(id);
			}
		}
		return found;
	}

	/** Makes the records the entries of the combo's list, each with its OID as data. */
	private void list(List<AppOID> records) {
		String text = combo.getText();
		filling = true;
		try {
			combo.removeAll();
			for (int i = 0; i < records.size(); i++) {
				combo.add(AppStore.get().textOf(records.get(i)));
				combo.setData(String.valueOf(i), records.get(i));
			}
			combo.setText(text);
		} finally {
			filling = false;
		}
	}

	/** The text the user typed, or "" while the combo shows the value. */
	private String typedText() {
		String text = combo.getText().trim();
		return text.equals(shownText()) ? "" : text;
	}

	private String shownText() {
		AppOID id = getValueAsOID();
		return id == null ? "" : AppStore.get().textOf(id);
	}

	/**
	 * A listed record whose text the combo shows, else the one record that the typed text
	 * matches; typed text that matches none or several lists them and keeps the value.
	 */
	protected boolean onValidate() {
		String text = combo.getText().trim();
		int index = combo.indexOf(text);
		if (text.isEmpty()) {
			setValue(null);
		} else if (index >= 0 && combo.getData(String.valueOf(index)) != null) {
			setValue(combo.getData(String.valueOf(index)));
		} else if (!text.equals(shownText())) {
			List<AppOID> found = search(text);
			if (found.size() != 1) {
				list(found);
				combo.setListVisible(true);
				return false;
			}
			setValue(found.get(0));
		}
		onFormat();
		return true;
	}

	protected void onFormat() {
		filling = true;
		try {
			combo.setText(shownText());
		} finally {
			filling = false;
		}
	}
}
