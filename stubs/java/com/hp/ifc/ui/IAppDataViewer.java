// Stand-in for the client framework's data viewer: a control that shows data it can load again.
package com.hp.ifc.ui;

public interface IAppDataViewer {

	void refresh();
}
