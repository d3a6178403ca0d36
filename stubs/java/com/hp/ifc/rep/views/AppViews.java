// Stand-in for the client framework's view repository: the records of the view entity in the
// stand-in store, each held as one shared view info.
package com.hp.ifc.rep.views;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.hp.ifc.rep.AppRoleInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppStore;

public class AppViews {

	/** The view entity and its record attributes in stubs/data. */
	private static final long ENTITY_ID = 281478530138201L, NAME = 281478465519712L, ENTITY = 281478530138202L,
			TYPE = 281478530138203L, BLOCKED = 281478530138204L, FILTER = 281478530138205L, FILTER_VALUE = 281478530138206L;

	private static AppViews singleton;

	private final AppStore store;
	private final Map<AppOID, IAppViewInfo> infos = new LinkedHashMap<>();
	private final List<IAppViewInfo> added = new ArrayList<>();

	private AppViews(AppStore store) {
		this.store = store;
		for (AppOID id : store.ids(new AppOID(ENTITY_ID))) {
			Map<Long, Object> values = store.values(id);
			final int type = (Integer) values.get(TYPE);
			final AppOID filter = (AppOID) values.get(FILTER);
			AppAbstractViewInfo info = new AppAbstractViewInfo((AppOID) values.get(ENTITY), id, new AppRoleInfo()) {
				public int getType() {
					return type;
				}

				public boolean validate() {
					return true;
				}

				public AppFilterInfo getFilterInfo() {
					return filter == null ? null : new AppFilterInfo(filter.longValue(), (AppOID) values.get(FILTER_VALUE));
				}
			};
			info.name = (String) values.get(NAME);
			info.setBlocked(Boolean.TRUE.equals(values.get(BLOCKED)));
			infos.put(id, info);
		}
	}

	/** Rebuilt when the session has loaded a new store. */
	public static AppViews getSingleton() {
		if (singleton == null || singleton.store != AppStore.get()) {
			singleton = new AppViews(AppStore.get());
		}
		return singleton;
	}

	/** Registers a view that a cartridge brings; it is listed in the host's Tools menu. */
	public static void addView(IAppViewInfo view) {
		getSingleton().infos.put(view.getID(), view);
		getSingleton().added.add(view);
	}

	/** The stand-in's own: the views that cartridges registered. */
	public static List<IAppViewInfo> getAddedViews() {
		return getSingleton().added;
	}

	public static IAppViewInfo getView(AppOID id) {
		return getSingleton().infos.get(id);
	}

	public AppOID getEntityID() {
		return new AppOID(ENTITY_ID);
	}

	/** The views of the entity type whose view type is one of those given. */
	public static AppOID[] getEntityViewIDs(AppOID entity, int[] types) {
		List<AppOID> ids = new ArrayList<>();
		for (IAppViewInfo view : getSingleton().infos.values()) {
			for (int type : types) {
				if (((AppAbstractViewInfo) view).getType() == type && view.getEntityInfo() != null
						&& view.getEntityInfo().getID().equals(entity)) {
					ids.add(view.getID());
				}
			}
		}
		return ids.toArray(new AppOID[0]);
	}

	/** The stand-in's own: every view in the repository. */
	public IAppViewInfo[] getInfos() {
		return infos.values().toArray(new IAppViewInfo[0]);
	}

	/** The stand-in's own: writes the view's blocked flag to its record. */
	public void saveInfo(IAppViewInfo view) {
		store.values(view.getID()).put(BLOCKED, Boolean.valueOf(view.getBlocked()));
	}

	public void removeInfo(AppSession session, IAppViewInfo view) {
		infos.remove(view.getID());
		store.remove(view.getID());
	}
}
