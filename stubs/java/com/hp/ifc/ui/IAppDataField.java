// Stand-in for the client framework's data field interface.
package com.hp.ifc.ui;

import org.eclipse.swt.widgets.Control;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.util.marshal.AppAttributeSelection;

public interface IAppDataField {

	void setAttributeInfo(AppAttributeInfo attributeInfo);

	void setLabelText(String text);

	void setValue(Object value);

	void addToSelection(AppAttributeSelection selection, AppAttributeInfo attributeInfo);

	void focusToDelegate();

	Control getDelegate();
}
