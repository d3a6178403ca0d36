// Stand-in for the client framework's extender description: a cartridge's entry in the host's
// control panel, whose class the host creates with the host's Shell.
package com.hp.ifc.ui;

public abstract class AppExtenderInfo {

	public abstract long getLabelID();

	public abstract String getIconName();

	public abstract String getDescription();

	public abstract Class getExtenderClass();
}
