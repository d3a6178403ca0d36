// Stand-in for the client framework's attribute-values field: a grid of "attribute = value" rows,
// the records of a set (the field's value). The subclass names the attributes of a row and where
// each sits in the rows that its sub-selection loads (places from 1; -1: not there). Below the grid
// the user picks an attribute (one of the type that the attribute attribute refers to), types the
// value and sets the flags: New adds them as a row, Modify writes them to the selected row, Remove
// takes the selected rows out. The rows are saved with the set's owner. The field is read-only
// when the role may not see the authorization type.
package com.hp.ifc.ui.cpl.ald;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppTableView;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.GridRecordSet;
import com.hp.ifc.ui.fld.AppGridPaneField;
import com.hp.ifc.ui.widgets.IColumn;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppStore;
import com.hp.ifc.wf.IAppEntity;

public abstract class AppAttributeValuesField extends AppGridPaneField {

	private Combo attribute;
	private Text value;
	/** The check boxes of the flags required, make empty and use relative date (null: no such flag). */
	private Button[] flags;

	public AppAttributeValuesField(AppSession session, Composite parent, int style) {
		super(session, parent, style);
		setButtonVisible(true, false, true, false, true, false, false);
	}

	protected abstract short getPositionShowAttribute();

	protected abstract short getPositionShowValue();

	protected abstract short getPositionValueCurrentPerson();

	protected abstract short getPositionObjectID();

	protected abstract short getPositionAttribute();

	protected abstract short getPositionAttributeAggr();

	protected abstract short getPositionTemplateValue();

	protected abstract short getPositionValue();

	protected abstract short getPositionRequired();

	protected abstract short getPositionMakeEmpty();

	protected abstract short getPositionUseRelativeDate();

	/** The entity type of the rows. */
	protected abstract long getEntIDValues();

	/** The attribute of a row that holds the attribute (its OID). */
	protected abstract long getAttrIDAttribute();

	protected abstract long getAggrAttrIDAttribute();

	/** The attribute of a row that holds the value (as text). */
	protected abstract long getAttrIDValue();

	protected abstract long getAttrIDValueCurrentPerson();

	protected abstract AppOID getAttrIDTemplateValue();

	protected abstract AppOID getAttrIDRequired();

	protected abstract AppOID getAttrIDMakeEmpty();

	protected abstract AppOID getAttrIDUseRelativeDate();

	/** The entity type whose rights the field needs. */
	protected abstract AppEntityInfo getEntityInfoAuthorization();

	private AppOID[] flagAttributes() {
		return new AppOID[] { getAttrIDRequired(), getAttrIDMakeEmpty(), getAttrIDUseRelativeDate() };
	}

	private static String caption(long attribute) {
		return AppObjectModel.getAttributeInfo(attribute).getText();
	}

	/** The grid's columns: the shown attribute and value, then the flags, each from its place. */
	public AppTableView createTableView(Composite parent) {
		short[] places = { getPositionShowAttribute(), getPositionShowValue(), getPositionRequired(), getPositionMakeEmpty(),
				getPositionUseRelativeDate() };
		AppOID[] flagAttributes = flagAttributes();
		long[] attributes = { getAttrIDAttribute(), getAttrIDValue(), flagAttributes[0] == null ? 0 : flagAttributes[0].longValue(),
				flagAttributes[1] == null ? 0 : flagAttributes[1].longValue(), flagAttributes[2] == null ? 0 : flagAttributes[2].longValue() };
		return new AppTableView(parent) {
			private final int[] shown = new int[places.length];
			{
				int columns = 0;
				for (int i = 0; i < places.length; i++) {
					if (places[i] > 0 && attributes[i] != 0) {
						gCtrl.addColumns(new IColumn[] { new GridViewColumn(this, caption(attributes[i])) });
						shown[columns++] = places[i];
					}
				}
			}

			protected void copyValue(GridRecordSet row, AppField[] fields, int index) {
				row.setField(shown[index] <= fields.length ? fields[shown[index] - 1].getValue() : null, index);
			}
		};
	}

	/** The grid with the editor of a row below it. */
	protected Control createField(Composite parent) {
		Composite pane = (Composite) super.createField(parent);
		Composite editor = new Composite(pane, SWT.NONE);
		editor.setLayout(new GridLayout(5, false));
		editor.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		attribute = new Combo(editor, SWT.DROP_DOWN | SWT.READ_ONLY);
		AppEntityInfo type = AppStore.get().getAttributeTarget(getAttrIDAttribute());
		for (Long a : type == null ? List.<Long>of() : AppStore.get().attributesOf(type.getID())) {
			attribute.add(caption(a));
			attribute.setData(caption(a), new AppOID(a));
		}
		value = new Text(editor, SWT.BORDER);
		value.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		flags = new Button[3];
		AppOID[] flagAttributes = flagAttributes();
		for (int i = 0; i < flags.length; i++) {
			if (flagAttributes[i] != null) {
				flags[i] = new Button(editor, SWT.CHECK);
				flags[i].setText(caption(flagAttributes[i].longValue()));
			}
		}
		grid.getTable().addListener(SWT.Selection, e -> showRow());
		return pane;
	}

	/** Shows the selected row in the editor. */
	private void showRow() {
		IAppEntity row = grid.getSelectedID() == null ? null : oEntitySet.open(grid.getSelectedID());
		if (row != null) {
			AppOID a = row.getSubOID(getAttrIDAttribute());
			attribute.select(a == null ? -1 : attribute.indexOf(caption(a.longValue())));
			Object v = row.getValue(getAttrIDValue());
			value.setText(v == null ? "" : v.toString());
			AppOID[] flagAttributes = flagAttributes();
			for (int i = 0; i < flags.length; i++) {
				if (flags[i] != null) {
					flags[i].setSelection(row.getValueAsBoolean(flagAttributes[i].longValue()));
				}
			}
		}
	}

	/** Writes the editor to the row. */
	private void write(IAppEntity row) {
		row.setValue(getAttrIDAttribute(), attribute.getSelectionIndex() < 0 ? null : attribute.getData(attribute.getText()));
		row.setValue(getAttrIDValue(), value.getText().isEmpty() ? null : value.getText());
		AppOID[] flagAttributes = flagAttributes();
		for (int i = 0; i < flags.length; i++) {
			if (flags[i] != null) {
				row.setValue(flagAttributes[i].longValue(), flags[i].getSelection());
			}
		}
		row.transferChanges();
	}

	/** The field is read-only, too, when the role may not see the authorization type. */
	public void setReadonly(boolean readonly) {
		super.setReadonly(readonly || !AppUIManager.getSession().getRoleInfo().viewAllowed(getEntityInfoAuthorization()));
	}

	protected void onAddRow() {
		write(oEntitySet.addNew(null));
	}

	protected void onModifyRow() {
		if (grid.getSelectedID() != null) {
			write(oEntitySet.open(grid.getSelectedID()));
		}
	}

	protected void onRemoveRow() {
		for (AppOID id : grid.getItems(2)) {
			oEntitySet.delete(id);
		}
	}
}
