// Stand-in for the client framework's combo box field: a choice among list items, by default the
// records of an entity type. Entry i of the combo holds its ListItem as data under
// String.valueOf(i); an optional field starts with a blank entry without data. The value is the
// chosen item's value (a record's OID).
package com.hp.ifc.ui.fld;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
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

	public AppComboBoxField(AppSession session, Composite parent, int style) {
		super(session, parent, style);
	}

	protected int getComboStyle() {
		return SWT.DROP_DOWN | SWT.READ_ONLY;
	}

	protected Control createField(Composite parent) {
		combo = new Combo(parent, getComboStyle());
		combo.addListener(SWT.Selection, e -> {
			setChanged(true);
			validate();
		});
		return combo;
	}

	/** The items' values are OIDs of records of the entity type, as setEntityInfo lists them. */
	public void setDataType(AppOID entity) {
	}

	/** The records of the type become the items. */
	public void setEntityInfo(AppEntityInfo entityInfo) {
		List<ListItem> list = new ArrayList<>();
		for (AppOID id : AppStore.get().ids(entityInfo.getID())) {
			list.add(new ListItem(AppStore.get().textOf(id), id, 0));
		}
		setItems(list.toArray(new ListItem[0]));
	}

	public void setItems(ListItem[] list) {
		items = list;
		combo.removeAll();
		int offset = getRequired() ? 0 : 1;
		if (offset == 1) {
			combo.add("");
		}
		for (int i = 0; i < list.length; i++) {
			combo.add(list[i].getText());
			combo.setData(String.valueOf(i + offset), list[i]);
		}
		select();
	}

	public void setSelectedIndex(int index) {
		if (index < 0) {
			combo.deselectAll();
		} else {
			combo.select(index);
		}
	}

	protected boolean onValidate() {
		ListItem item = (ListItem) combo.getData(String.valueOf(combo.getSelectionIndex()));
		setValue(item == null ? null : item.getValue());
		return true;
	}

	protected void onFormat() {
		select();
	}

	/** Selects the entry of the value, which the subclasses' onFormat may rebuild the items around. */
	private void select() {
		Object value = getValue() instanceof IAppEntity ? ((IAppEntity) getValue()).getID() : getValue();
		combo.deselectAll();
		for (int i = 0; i < combo.getItemCount(); i++) {
			Object item = combo.getData(String.valueOf(i));
			if (value != null && item != null && value.equals(((ListItem) item).getValue())) {
				combo.select(i);
			}
		}
	}
}
