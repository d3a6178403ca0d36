// Stand-in for the client framework's data-window event, sent to the listeners that
// addOnFormEvent adds: type 6 when a record is opened in the window, 7 once its values are loaded
// into the window's fields, 5 when the window closes, 11 for an event of the record (its
// AppEntityEvent is the data).
package com.hp.ifc.ui;

import org.eclipse.swt.widgets.Event;

public class FormEvent extends Event {

	public IAppDataWindow form;
}
