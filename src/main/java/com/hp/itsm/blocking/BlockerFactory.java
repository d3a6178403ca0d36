/*
 * Singleton that builds the IBlocker for an ID by testing it against BlockingManager in a fixed
 * order and giving it the matching blocker and attribute ID. A null ID returns null, and an ID
 * matching no test throws BlockException.
 */
package com.hp.itsm.blocking;

import com.hp.ifc.types.AppOID;

/**
 * Factory for the IBlocker objects.
 */
public class BlockerFactory {

	private static BlockerFactory instance = null;
	
	private BlockerFactory() {
	}
	
	public static BlockerFactory getInstance() {
		if (instance == null) {
			instance = new BlockerFactory();
		}
		return instance;
	}
	
	public IBlocker create(AppOID id) throws BlockException {
		IBlocker blocker = null;
		BlockingManager bm = BlockingManager.getInstance();
		if (id != null) {
			if (bm.isDBRule(id)) {
				blocker = new DBRuleBlocker(id);
			} else if (bm.isUIRule(id)) {
				blocker = new UIRuleBlocker(id);
			} else if (bm.isKernelCode(id)) {
				blocker = new Blocker(id, 281480895201284L);
			} else if (bm.isCode(id)) {
				blocker = new Blocker(id, 77346L);
			} else if (bm.isLocation(id)) {
				blocker = new Blocker(id, 385029L);
			} else if (bm.isAction(id)) {
				blocker = new Blocker(id, 416191L);
			} else if (bm.isTemplate(id)) {
				blocker = new Blocker(id, 281478301876364L);
			} else if (bm.isView(id)) {
				blocker = new ViewBlocker(id);
			} else {
				throw new BlockException("Unable to block item, unknown type for ID "+id);
			}
		}
		return blocker;
	}
}
