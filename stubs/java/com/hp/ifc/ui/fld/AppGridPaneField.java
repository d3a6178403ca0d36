// Stand-in for the client framework's grid pane field: a grid (AppTableView) of the records of a
// set, with a bar of buttons below it: New, Relate, Modify, Unrelate and Remove. With a
// sub-selection (getSubSelection) the grid's columns are the values along its paths.
package com.hp.ifc.ui.fld;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppTableView;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;

public class AppGridPaneField extends AppAbstractEntityRefField {

	private static final int NEW = 0, RELATE = 1, MODIFY = 2, UNRELATE = 3, REMOVE = 4;
	private static final String[] BUTTONS = { "New", "Relate", "Modify", "Unrelate", "Remove" };

	protected AppTableView grid;
	protected IAppEntitySet oEntitySet;
	/** The lines of a row's preview text. */
	protected int ePreviewTextLineNumber;
	/** Made in createField, which the super constructor calls before this class's initializers. */
	private Button[] buttons;

	public AppGridPaneField(AppSession session, Composite parent, int style) {
		super(session, parent, style);
	}

	protected Control createField(Composite parent) {
		Composite pane = new Composite(parent, SWT.NONE);
		pane.setLayout(new GridLayout());
		grid = createTableView(pane);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.heightHint = 120;
		grid.setLayoutData(data);
		grid.getTable().addListener(SWT.Selection, e -> enableButtons());
		grid.getTable().addListener(SWT.KeyDown, e -> keyDown(new KeyEvent(e)));
		Composite bar = new Composite(pane, SWT.NONE);
		bar.setLayout(new org.eclipse.swt.layout.RowLayout());
		buttons = new Button[BUTTONS.length];
		Runnable[] actions = { this::onAddRow, this::onRelateRow, this::onModifyRow, this::onUnrelateRow, this::onRemoveRow };
		for (int i = 0; i < BUTTONS.length; i++) {
			Runnable action = actions[i];
			buttons[i] = new Button(bar, SWT.PUSH);
			buttons[i].setText(BUTTONS[i]);
			buttons[i].addListener(SWT.Selection, e -> action.run());
		}
		return pane;
	}

	/** The grid, which shows the set. */
	public Control getDelegate() {
		return grid;
	}

	public AppTableView createTableView(Composite parent) {
		return new AppTableView(parent);
	}

	public IAppEntitySet getEntitySet() {
		return oEntitySet;
	}

	/** A set is shown in the grid, not written to the record. */
	public void setValue(Object value) {
		if (value instanceof IAppEntitySet) {
			show((IAppEntitySet) value);
		} else {
			super.setValue(value);
		}
	}

	/** The value that the binder shows is the set, whatever a subclass's getValue gives. */
	protected void onFormat() {
		if (super.getValue() instanceof IAppEntitySet) {
			show((IAppEntitySet) super.getValue());
		}
	}

	/** Shows the set in the grid, its rows read along the field's sub-selection when it has one. */
	private void show(IAppEntitySet set) {
		oEntitySet = set;
		if (getAttributeInfo() != null) {
			grid.setAttributeSelection(getSubSelection(getAttributeInfo()));
		}
		grid.setEntitySet(oEntitySet);
		enableButtons();
	}

	/** The grid shows the field's sub-selection whenever it has one: there is no default view to leave. */
	public void setUseDefaultView(boolean useDefaultView) {
	}

	/** The text of the Remove button. */
	public void setTextRemove(long labelID, boolean withMnemonic) {
		buttons[REMOVE].setText(AppUIManager.getCaptionText(labelID, withMnemonic));
	}

	public void setTextModify(long labelID, boolean withMnemonic) {
		buttons[MODIFY].setText(AppUIManager.getCaptionText(labelID, withMnemonic));
	}

	public void setEnabledNew(boolean enabled) {
		buttons[NEW].setEnabled(enabled);
	}

	public void setEnabledRelate(boolean enabled) {
		buttons[RELATE].setEnabled(enabled);
	}

	public void setEnabledModify(boolean enabled) {
		buttons[MODIFY].setEnabled(enabled);
	}

	public void setEnabledUnrelate(boolean enabled) {
		buttons[UNRELATE].setEnabled(enabled);
	}

	public void setEnabledRemove(boolean enabled) {
		buttons[REMOVE].setEnabled(enabled);
	}

	/** The read-only state alone does not change the buttons: enableButtons does. */
	public void setReadonly(boolean readonly) {
		super.setReadonly(readonly);
		super.getDelegate().setEnabled(true);
	}

	/** The stand-in's grid shows no preview text below its rows. */
	public void setAllowPreview(boolean allowPreview) {
	}

	/** Each of the five buttons is shown or hidden; the last two flags have no button here. */
	public void setButtonVisible(boolean add, boolean relate, boolean modify, boolean unrelate, boolean remove, boolean sixth, boolean seventh) {
		boolean[] visible = { add, relate, modify, unrelate, remove };
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setVisible(visible[i]);
		}
		buttons[0].getParent().layout();
	}

	/** Changes, adding and removing need an editable field; the row buttons need a selected row. */
	protected void enableButtons() {
		boolean editable = !getReadonly() && oEntitySet != null;
		boolean selected = grid.getSelectedID() != null;
		buttons[NEW].setEnabled(editable);
		buttons[RELATE].setEnabled(editable);
		buttons[MODIFY].setEnabled(selected);
		buttons[UNRELATE].setEnabled(editable && selected);
		buttons[REMOVE].setEnabled(editable && selected);
	}

	protected void keyDown(KeyEvent e) {
	}

	/** Opens a new record of the set in its data window; a record's set holds it from the start, until Cancel. */
	protected void onAddRow() {
		AppEntityInfo type = oEntitySet == null ? null : oEntitySet.getEntityInfo();
		if (type != null) {
			IAppDataWindow window = AppUIManager.createDataWindow(getShell(), type);
			if (window.openNew(grid)) {
				AppOID id = window.getEntity().getID();
				window.addOnClosing(e -> {
					if (((Window) window).getReturnCode() == Window.OK) {
						oEntitySet.add(id);
					} else if (oEntitySet.getParent() != null) {
						oEntitySet.delete(id);
					}
					refreshGrid();
				});
				window.show();
			}
		}
	}

	/** Shows the set's rows again, unless the field is gone. */
	private void refreshGrid() {
		if (!grid.isDisposed()) {
			grid.refresh();
		}
	}

	/** The stand-in has no behaviour of its own for this; the fields that show it override it. */
	protected void onRelateRow() {
	}

	/** Takes the selected rows out of the set, whose saveChanges deletes their records. */
	protected void onUnrelateRow() {
		for (AppOID id : grid.getItems(2)) {
			oEntitySet.remove(id);
		}
		grid.refresh();
		enableButtons();
	}

	/** Opens the selected row's record (as the set holds it, maybe new) in its data window. */
	protected void onModifyRow() {
		AppOID id = grid.getSelectedID();
		AppEntityInfo type = oEntitySet == null ? null : oEntitySet.getEntityInfo();
		if (id != null && type != null) {
			IAppDataWindow window = AppUIManager.createDataWindow(getShell(), type);
			window.addOnClosing(e -> refreshGrid());
			if (window.open(grid, getReadonly(), id)) {
				window.show();
			}
		}
	}

	/**
	 * Deletes the selected rows' records: those of a record's set when the record is saved, the
	 * others at once.
	 */
	protected void onRemoveRow() {
		for (AppOID id : grid.getItems(2)) {
			IAppEntity record = oEntitySet.open(id, null);
			if (oEntitySet.getParent() != null) {
				oEntitySet.delete(id);
			} else if (record != null) {
				record.destroy(false);
			}
		}
		grid.refresh();
		enableButtons();
	}
}
