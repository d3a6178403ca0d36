// Stand-in for the client framework's radio button group: selecting one field clears the others.
package com.hp.ifc.ui.fld;

public class AppRadioButtonFieldGroup {

	private final AppRadioButtonField[] fields;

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
	}

	public void setSelectedIndex(int index) {
		fields[index].setValue(Boolean.TRUE);
	}
}
