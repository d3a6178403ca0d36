// Stand-in for the client framework's listener to a data field's value, told each time the user
// changes it.
package com.hp.ifc.ui.fld;

import javax.swing.event.ChangeEvent;

public interface ChangeListener {

	void valueChanged(ChangeEvent e);
}
