// Stand-in for the client framework's cartridge: a plug-in that the host creates at the start and
// hands everything it may extend.
package com.hp.ifc.ui;

public interface IAppCartridge {

	void addExtensions(IAppExtendable extendable);

	void removeExtensions(IAppExtendable extendable);

	/** The cartridge's entries in the host's Tools menu. */
	AppExtenderInfo[] getExtensions();
}
