// Stand-in for the client framework's combo box field: a choice among list items, by default the
// records of an entity type. Entry i of the combo holds its ListItem as data under
// String.valueOf(i); an optional field starts with a blank entry without data. The value is the
// chosen item's value (a record's OID); in an editable combo, typed text that no item has is the
// value itself. The list is filled (popItems) when the items are set and when the field gets the
// focus.
package com.hp.ifc.ui.fld;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppStore;
import com.hp.ifc.wf.IAppEntity;

public class AppComboBoxField extends AppAbstractDataField {

	public static class ListItem {

		private final String text;
		private final Object value;

		/** The last argument, an image index, is not used by the stand-in. */
		public ListItem(String text, AppOID id, int unusedImage) {
			this(text, (Object) id);
		}

		public ListItem(String text, Object value) {
			this.text = text;
			this.value = value;
		}

		public String getText() {
			return text;
		}

		public Object getValue() {
			return value;
		}
	}

	protected Object[] items;
	private Combo combo;
	private AppEntityInfo entityInfo;
	private AppWhere where = new AppWhere();
	/** True while the field fills or selects itself, which is no change of the user's. */
	private boolean filling;

	public AppComboBoxField(AppSession session, Composite parent, int style) {
		super(session, parent, style);
	}

	protected int getComboStyle() {
		return SWT.DROP_DOWN | SWT.READ_ONLY;
	}

	protected Control createField(Composite parent) {
		combo = new Combo(parent, getComboStyle());
		listen(combo, () -> filling || !isEditable()); // a read-only combo changes by its choices alone
		combo.addListener(SWT.FocusIn, e -> fill());
		return combo;
	}

	/** The items' values are OIDs of records of the entity type, as setEntityInfo lists them. */
	public void setDataType(AppOID entity) {
	}

	/** The records of the type that match the where become the items. */
	public void setEntityInfo(AppEntityInfo entityInfo) {
		this.entityInfo = entityInfo;
		List<ListItem> list = new ArrayList<>();
		for (AppOID id : AppUIManager.getSession().getEntityHome(entityInfo.getID()).find(null, where).getIdList()) {
			list.add(new ListItem(AppStore.get().textOf(id), id, 0));
		}
		setItems(list.toArray(new ListItem[0]));
	}

	/** The where that the records of the field's type must match (none: all). */
	public AppWhere getWhere() {
		return where;
	}

	public void setWhere(AppWhere where) {
		this.where = where != null ? where : new AppWhere();
		if (entityInfo != null) {
			setEntityInfo(entityInfo);
		}
	}


	public void setItems(ListItem[] list) {
		items = list;
		fill();
	}

	/** Fills the list with the items: ListItems, or texts that are their own values. */
	protected void popItems(Object[] list) {
		combo.removeAll();
		int offset = getRequired() ? 0 : 1;
		if (offset == 1) {
			combo.add("");
			combo.setData("0", null);
		}
		for (int i = 0; list != null && i < list.length; i++) {
			ListItem item = list[i] instanceof ListItem ? (ListItem) list[i] : new ListItem(String.valueOf(list[i]), list[i]);
			combo.add(item.getText());
			combo.setData(String.valueOf(i + offset), item);
		}
	}

	/** Fills the list again and selects the value; typed text that no item has stays. */
	private void fill() {
		String text = combo.getText();
		filling = true;
		try {
			popItems(items);
			select();
			if (combo.getSelectionIndex() < 0 && isEditable()) {
				combo.setText(text);
			}
		} finally {
			filling = false;
		}
	}

	/** Filling the list can move the focus out and back (GTK), which is no leaving of the user's. */
	protected void onLeave() {
		if (!filling) {
			super.onLeave();
		}
	}

	private boolean isEditable() {
		return (combo.getStyle() & SWT.READ_ONLY) == 0;
	}

	/** Chooses the entry of the index as the value. */
	public void select(int index) {
		ListItem item = (ListItem) combo.getData(String.valueOf(index));
		setValue(item == null ? null : item.getValue());
	}

	public void setSelectedIndex(int index) {
		if (index < 0) {
			combo.deselectAll();
		} else {
			combo.select(index);
		}
	}

	protected boolean onValidate() {
		String text = combo.getText();
		int index = isEditable() ? combo.indexOf(text) : combo.getSelectionIndex();
		ListItem item = (ListItem) combo.getData(String.valueOf(index));
		setValue(item != null ? item.getValue() : index < 0 && isEditable() && !text.isEmpty() ? text : null);
		return true;
	}

	protected void onFormat() {
		select();
	}

	/**
	 * Selects the entry of the value, which the subclasses' onFormat may rebuild the items around;
	 * an editable combo shows a text value that no entry has as its text.
	 */
	private void select() {
		Object value = getValue() instanceof IAppEntity ? ((IAppEntity) getValue()).getID() : getValue();
		combo.deselectAll();
		for (int i = 0; i < combo.getItemCount(); i++) {
			Object item = combo.getData(String.valueOf(i));
			if (value != null && item != null && value.equals(((ListItem) item).getValue())) {
				combo.select(i);
			}
		}
		if (combo.getSelectionIndex() < 0 && isEditable()) {
			combo.setText(value instanceof String ? (String) value : "");
		}
	}
}
