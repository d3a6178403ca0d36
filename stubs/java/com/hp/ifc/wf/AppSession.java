// Stand-in for the client framework's session with the application server.
package com.hp.ifc.wf;

import java.util.Locale;

import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.AppRoleInfo;
import com.hp.ifc.types.AppOID;

public class AppSession {

	private static int sessions;

	private final AppRoleInfo roleInfo = new AppRoleInfo();
	private final int id = ++sessions;

	/** Logs in: loads the stand-in store from stubs/data. */
	public AppSession() {
		AppStore.load().session = this;
	}

	public AppEntityHome getEntityHome(long entity) {
		return getEntityHome(new AppOID(entity));
	}

	public AppEntityHome getEntityHome(AppOID entity) {
		AppEntityInfo info = AppObjectModel.getEntityInfo(entity);
		return info == null ? null : new AppEntityHome(info);
	}

	/** The client's locale. */
	public Locale getLocale() {
		return Locale.getDefault();
	}

	/** The record of the account the user logged in with, or null. */
	public AppOID getAccountID() {
		return AppStore.get().account();
	}

	/** The session's number, one higher for each login of the run. */
	public int getID() {
		return id;
	}

	public AppDictionary getDictionary() {
		return AppDictionary.getInstance();
	}

	public AppRoleInfo getRoleInfo() {
		return roleInfo;
	}

	public AppApplAccount getApplAccount() {
		return new AppApplAccount();
	}
}
