package com.hp.itsm.blocking;

import com.hp.ifc.rep.rules.dbrules.AppDBRules;
import com.hp.ifc.rep.rules.uirules.AppUIRules;
import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.util.AppDebug;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The BlockingManager is the central blocking facility, it is accessible via
 * a static method and initialises itself on first access, it internally
 * caches the codes, kernel codes, locations, actions and templates that
 * can be blocked.
 */
public class BlockingManager {

	public static final boolean DEBUG = false;

	/**
	 * These caches are keyed by item ID. allItems holds every cached entity, so Blocker can
	 * resolve any ID in one lookup.
	 */
	private Hashtable codes = new Hashtable();
	private Hashtable kernelCodes = new Hashtable();
	private Hashtable locations = new Hashtable();
	// Action type ID -> (action ID -> action entity)
	private Hashtable actions;
	/**
	 * Template ID -> template entity.
	 */
	private Hashtable templatesMap;
	// Action type ID -> (entity ID -> Vector of action entities)
	private Hashtable entityActionMap;
	/**
	 * Target entity ID -> Vector of templates for that entity.
	 */
	private Hashtable entityTemplateMap;
	
	private Hashtable allItems;
	// Singleton instance of the BlockingManager
	private static BlockingManager instance = null;
	
	private BlockingManager() {
		init(true);
	}
	
	private BlockingManager(boolean buildCodeCache) {
		init(buildCodeCache);
	}
	
	/**
	 * The singleton is created lazily with the code cache built. Once created, the same instance
	 * is always returned.
	 */
	public static BlockingManager getInstance() {
		if (instance == null) {
			instance = new BlockingManager();
		}
		return instance;
	}
	
	/**
	 * The flag applies only when this call creates the instance.
	 */
	public static BlockingManager getInstance(boolean buildCodeCache) {
		if (instance == null) {
			instance = new BlockingManager(buildCodeCache);
		}
		return instance;
	}
	
	/**
	 * An existing instance has its caches rebuilt in place. If none exists, a new one is created
	 * with the code cache built, whatever the flag says.
	 */
	public static void refresh(boolean buildCodesCache) {
		// If the instance is not currently cached, then just create a new one
		// no point re-populating it straight away.
		if (instance == null) {
			instance = new BlockingManager();
		} else {
			getInstance().init(buildCodesCache);
		}
	}

	/**
	 * allItems is replaced first so entries from an earlier load do not survive. When the flag is
	 * false, the code, kernel code and location maps are left as they were (empty until first
	 * built), and their entries are added to allItems again.
	 */
	public void init(boolean buildCodeCache) {
		allItems = new Hashtable();
		if (buildCodeCache) {
			buildCodeCache();
		} else {
			allItems.putAll(codes);
			allItems.putAll(locations);
		}
		buildActionsCache();
		buildTemplatesCache();
	}

	/**
	 * Returns null for IDs not loaded by the last init.
	 */
	public IAppEntity getBlockObject(AppOID id) {
		return (IAppEntity)allItems.get(id);
	}
	
	public IAppEntity getItem(AppOID id) {
		return (IAppEntity)allItems.get(id);
	}
	
	private void buildCodeCache()
	{
		// Each map is created before its query, so an empty result leaves an empty map.
		codes = new Hashtable();
		// Entities are opened with the same selection used to find them, so only the selected
		// attributes, including the blocked flag, are read from the cached entity.
		AppEntityHome home = AppUIManager.getSession().getEntityHome(555155461L);
		AppAttributeSelection as = new AppAttributeSelection();
		as.putValue(77346L);
		as.putValue(281478465519712L);
		IAppEntitySet set = home.find(as, new AppWhere());
		AppOID[] idList = set.getIdList();
		for (int i=0; i<idList.length; i++) {
			IAppEntity code = set.open(idList[i], as);
			codes.put(idList[i], code);
			allItems.put(idList[i], code);
		}
		// Kernel codes go into codes as well as kernelCodes, so isCode is also true for them.
		home = AppUIManager.getSession().getEntityHome(281480895201281L);
		as = new AppAttributeSelection();
		as.putValue(281480895201284L);
		as.putValue(281478465519712L);
		set = home.find(as, new AppWhere());
		idList = set.getIdList();
		kernelCodes = new Hashtable();
		for (int i=0; i<idList.length; i++) {
			IAppEntity code = set.open(idList[i], as);
			codes.put(idList[i], code);
			kernelCodes.put(idList[i], code);
			allItems.put(idList[i], code);
		}
		locations = new Hashtable();
		home = AppUIManager.getSession().getEntityHome(797442057L);
		as = new AppAttributeSelection();
		as.putValue(385029L);
		set = home.find(as, new AppWhere());
		idList = set.getIdList();
		for (int i=0; i<idList.length; i++) {
			IAppEntity location = set.open(idList[i], as);
			locations.put(idList[i], location);
			allItems.put(idList[i], location);
		}
	}
	
	private void buildTemplatesCache()
	{
		templatesMap = new Hashtable();
		entityTemplateMap = new Hashtable();
		AppEntityHome home = AppUIManager.getSession().getEntityHome(81687L);
		AppAttributeSelection as = new AppAttributeSelection();
		as.putValue(281478301876364L);
		as.putValue(81694L);
		as.putValue(81692L);
		IAppEntitySet set = home.find(as, new AppWhere());
		AppOID[] idList = set.getIdList();
		for (int i=0; i<idList.length; i++) {
			IAppEntity template = set.open(idList[i], as);
			templatesMap.put(idList[i], template);
			allItems.put(idList[i], template);
			// Cache based on the Target Entity
			AppOID entityOID = (AppOID)template.getValue(81692L);
			if (!entityTemplateMap.containsKey(entityOID)) {
				Vector entityTemplates = new Vector();
				entityTemplates.addElement(template);
				entityTemplateMap.put(entityOID, entityTemplates);
			} else {
				Vector entityTemplates = (Vector)entityTemplateMap.get(entityOID);
				entityTemplates.addElement(template);
			}
		}
	}
	
	/**
	 * Returns the cached actions of the given action type for the given
	 * entity, or null if the action type is not cached.
	 */
	public Vector getEntityActions(AppOID actionTypeID, AppOID entityID) {
		// Also returns null when the type is cached but has no actions for this entity.
		if (entityActionMap.containsKey(actionTypeID)) {
			Hashtable actionMap = (Hashtable)entityActionMap.get(actionTypeID);
			return (Vector)actionMap.get(entityID);
		} else {
			return null;
		}			
	}
	
	/**
	 * Each action type's entity map is registered before its actions are loaded, because
	 * addActionsToCache fetches that map and adds to it.
	 */
	private void buildActionsCache()
	{
		actions = new Hashtable();
		entityActionMap = new Hashtable();
		entityActionMap.put(new AppOID(2720202755L), new Hashtable());
		entityActionMap.put(new AppOID(416361L), new Hashtable());
		entityActionMap.put(new AppOID(2873688069L), new Hashtable());
		addActionsToCache(2720202755L, actions);
		addActionsToCache(416361L, actions);
		addActionsToCache(2873688069L, actions);
	}
	
	private void dumpActionCache() {
		AppOID actionTypeID = null;
		Enumeration actionTypeEnum = actions.keys();
		while (actionTypeEnum.hasMoreElements()) {
			actionTypeID = (AppOID)actionTypeEnum.nextElement();
			Hashtable actionTypeMap = (Hashtable)actions.get(actionTypeID);
			Enumeration actionsEnum = actionTypeMap.elements();
			while (actionsEnum.hasMoreElements()) {
				IAppEntity action = (IAppEntity)actionsEnum.nextElement();
				AppDebug.println("\t\tAction = "+((String)action.getValue(281478465519712L)));
			}
			Enumeration entityKeys = entityActionMap.keys();
			while (entityKeys.hasMoreElements()) {
				AppOID entityKey = (AppOID)entityKeys.nextElement();
				AppDebug.println("\t\tEntity Key = "+entityKey);
				Vector v = (Vector)entityActionMap.get(entityKey);
				Enumeration en = v.elements();
				while (en.hasMoreElements()) {
					IAppEntity action = (IAppEntity)en.nextElement();
					AppDebug.println("\t\t\t\tAction = "+action.getValue(281478465519712L));
				}
			}
		}		
	}
	
	/**
	 * The action type must already have an entry in entityActionMap. Results are stored in the
	 * actions field under the type ID, replacing any earlier map for that type.
	 */
	protected void addActionsToCache(long actionTypeOID, Hashtable actionCache)
	{
		AppEntityHome home = AppUIManager.getSession().getEntityHome(actionTypeOID);
		AppAttributeSelection as = new AppAttributeSelection();
		as.putValue(416191L);
		as.putValue(281478465519712L);
		as.putValue(416189L);
		IAppEntitySet set = home.find(as, new AppWhere());
		AppOID[] idList = set.getIdList();
		Hashtable actionTypeMap = new Hashtable();
		// Get the current Hashtable for the action type OID passed in
		Hashtable entityAction = (Hashtable)entityActionMap.get(new AppOID(actionTypeOID));
		for (int i=0; i<idList.length; i++) {
			IAppEntity action = set.open(idList[i], as);
			actionTypeMap.put(idList[i], action);
			allItems.put(idList[i], action);
			// Cache based on the Entity, so this can be used to map an action type to the relevant entity type.
			AppOID entityOID = (AppOID)action.getValue(416189L);
			if (!entityAction.containsKey(entityOID)) {
				Vector entityActions = new Vector();
				entityActions.addElement(action);
				entityAction.put(entityOID, entityActions);
			} else {
				Vector entityActions = (Vector)entityAction.get(entityOID);
				entityActions.addElement(action);
			}
		}
		actions.put(new AppOID(actionTypeOID), actionTypeMap);
	}
	
	public IAppEntity getLocation(AppOID id) {
		return (IAppEntity)locations.get(id);
	}
	
	public IAppEntity getCode(AppOID id) {
		return (IAppEntity)codes.get(id);
	}

	/**
	 * Returns null when no template targets the entity. The returned Vector is the cached one, so
	 * changing it changes the cache.
	 */
	public Vector getEntityTemplates(AppOID entityID) {
		Vector templates = null;
		if (entityTemplateMap.containsKey(entityID)) {
			templates = (Vector)entityTemplateMap.get(entityID);
		}
		return templates;
	}

	/**
	 * A fresh blocker is built on every call, so its type follows the caches as they are now.
	 */
	public void block(AppOID id, boolean blocked) throws BlockException {
		IBlocker blocker = BlockerFactory.getInstance().create(id);
		blocker.block(blocked);
	}

	/**
	 * Returns flag indicating if the ID passed in is that of a DB rule or
	 * not.  This is done using the AppDBRules.getRule method with the ID
	 * of the item.  If it can find a rule, then this is a DB Rule ID.
	 * 
	 * @param ruleID - the ID to check.
	 * @return boolean - flag, true if this is a DBRule ID, false if not.
	 */
	public boolean isDBRule(AppOID ruleID) {
		boolean isDBRule = false;
		if (AppDBRules.getRule(ruleID) != null) {
			isDBRule = true;
		}
		return isDBRule;
	}

	/**
	 * Returns flag indicating if the ID passed in is that of a UI rule or
	 * not.  This is done using the AppUIRules.getRule method with the ID
	 * of the item.  If it can find a rule, then this is a UI Rule ID.
	 * 
	 * @param ruleID - the ID to check.
	 * @return boolean - flag, true if this is a UIRule ID, false if not.
	 */
	public boolean isUIRule(AppOID ruleID) {
		boolean isUIRule = false;
		if (AppUIRules.getRule(ruleID) != null) {
			isUIRule = true;
		}
		return isUIRule;
	}

	public boolean isCode(AppOID id) {
		return codes.containsKey(id);
	}
	public boolean isKernelCode(AppOID id) {
		return kernelCodes.containsKey(id);
	}
	public boolean isLocation(AppOID id) {
		return locations.containsKey(id);
	}
	
	/**
	 * Every action type's map is searched in turn.
	 */
	public boolean isAction(AppOID id) {
		boolean isAction = false;
		if (getAction(id) != null) {
			isAction = true;
		} else {
			isAction = false;
		}
		return isAction;
	}
	
	public IAppEntity getAction(AppOID actionID) {
		IAppEntity action = null;
		Hashtable actionMap = null;
		// The first type whose map holds the ID wins.
		Enumeration actionEnum = actions.elements();
		while (actionEnum.hasMoreElements()) {
			actionMap = (Hashtable)actionEnum.nextElement();
			if (actionMap.containsKey(actionID)) {
				action = (IAppEntity)actionMap.get(actionID);
				break;
			}
		}
		return action;
	}

	public boolean isTemplate(AppOID id) {
		boolean isTemplate = false;
		if (getTemplate(id) != null) {
			isTemplate = true;
		} else {
			isTemplate = false;
		}
		return isTemplate;
	}
	
	public IAppEntity getTemplate(AppOID templateID) {
		IAppEntity template = null;
		if (templatesMap.containsKey(templateID)) {
			template = (IAppEntity)templatesMap.get(templateID);
		}
		return template;
	}

	/**
	 * These read the same attributes that BlockerFactory passes to Blocker for codes, kernel codes
	 * and locations.
	 */
	public boolean isCodeBlocked(IAppEntity code) {
		return code.getValueAsBoolean(77346L);
	}

	public boolean isKernelCodeBlocked(IAppEntity kernelCode) {
		return kernelCode.getValueAsBoolean(281480895201284L);
	}

	public boolean isLocationBlocked(IAppEntity location) {
		return location.getValueAsBoolean(385029L);
	}
	
	/**
	 * The view manager is asked each time rather than a cache.
	 */
	public boolean isView(AppOID viewID) {
		IAppViewInfo view = AppUIManager.getDataViewManager().getView(viewID);
		if (view != null) {
			return true;
		}
		return false;
	}

}
