// Stand-in for the client framework's radio button group: selecting one field clears the others,
// and the group's listeners are told of the new selection.
package com.hp.ifc.ui.fld;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;

public class AppRadioButtonFieldGroup {

	private final AppRadioButtonField[] fields;
	private final List<ChangeListener> listeners = new ArrayList<>();

	public AppRadioButtonFieldGroup(AppRadioButtonField[] fields) {
		this.fields = fields;
		for (AppRadioButtonField field : fields) {
			field.addChangeListener(e -> selected(field));
		}
	}

	private void selected(AppRadioButtonField selected) {
		if (!selected.getValueAsBoolean()) {
			return;
		}
		for (AppRadioButtonField field : fields) {
			if (field != selected && field.getValueAsBoolean()) {
				field.setValue(Boolean.FALSE);
			}
		}
		for (ChangeListener listener : new ArrayList<>(listeners)) {
			listener.valueChanged(new ChangeEvent(this));
		}
	}

	public void setSelectedIndex(int index) {
		fields[index].setValue(Boolean.TRUE);
	}

	/** -1 when no field is selected. */
	public int getSelectedIndex() {
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].getValueAsBoolean()) {
				return i;
			}
		}
		return -1;
	}

	public void addChangeListener(ChangeListener listener) {
		listeners.add(listener);
	}
}
