// Stand-in for the client framework's action repository: the actions that cartridges register,
// keyed by their action ID.
package com.hp.ifc.rep.actions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;

public class AppActions {

	private static final AppActions singleton = new AppActions();
	private static final Map<AppOID, AppAbstractActionInfo> actions = new LinkedHashMap<>();

	public static AppActions getSingleton() {
		return singleton;
	}

	/** The entity whose records are the smart actions. */
	public AppOID getEntityID() {
		return new AppOID(416361L);
	}

	public static void addAction(AppAbstractActionInfo action) {
		actions.put(action.getID(), action);
	}

	/** The stand-in's own: the action registered under the ID, or null. */
	public static AppAbstractActionInfo getAction(AppOID id) {
		return actions.get(id);
	}

	/** The stand-in's own: the action whose command has the ID, or null. */
	public static AppAbstractActionInfo getAction(String commandID) {
		for (AppAbstractActionInfo action : actions.values()) {
			if (action.getCommandID().equals(commandID)) {
				return action;
			}
		}
		return null;
	}

	/** The stand-in's own: the actions registered for the entity type or one of its super types. */
	public static List<AppAbstractActionInfo> getActions(AppEntityInfo entity) {
		List<AppAbstractActionInfo> list = new ArrayList<>();
		for (AppAbstractActionInfo action : actions.values()) {
			if (entity != null && entity.isA(action.getEntityType())) {
				list.add(action);
			}
		}
		return list;
	}
}
