// Stand-in for the client framework's application account: the account the user logged in with,
// and the server (stubs/data's login line) it connects to.
package com.hp.ifc.wf;

public class AppApplAccount {

	/** The host name of the server the client last connected to, or null. */
	public String getLastConnectedToServer() {
		return AppStore.get().server();
	}
}
