/*
 * Checks that BlockingManager.block sets or clears the blocked state of each kind of item it
 * handles, and that it refuses an id it does not know. Before each test the session logs in and
 * the manager is refreshed with true, so every test starts from a freshly built manager.
 */
package com.hp.itsm.blocking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Field;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.hp.ifc.rep.rules.dbrules.AppDBRules;
import com.hp.ifc.rep.rules.uirules.AppUIRules;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;

class BlockingManagerTest {

	@BeforeEach
	void login() {
		AppUIManager.login();
		BlockingManager.refresh(true);
	}

	/**
	 * Reads the flag straight from the store, not through the manager, so the check is independent
	 * of its caches.
	 */
	private static boolean stored(long entity, long id, long attribute) {
		return AppUIManager.getSession().getEntityHome(entity).open(new AppOID(id), null).getValueAsBoolean(attribute);
	}

	@Test
	void blocksAndUnblocksEachKindOfItem() throws BlockException {
		// Each row's block value is the opposite of its start flag, so every call changes the
		// flag: the row with start 0 for record 1100001 blocks it and expects true in attribute
		// 77346.
		long[][] items = { // entity, record, blocked flag, flag at start
				{ 76759L, 1100001L, 77346L, 0 }, { 281480895201281L, 1200002L, 281480895201284L, 1 },
				{ 797442057L, 1300001L, 385029L, 0 }, { 416361L, 1500002L, 416191L, 0 },
				{ 81687L, 1400002L, 281478301876364L, 1 }, { 281478530138201L, 1800001L, 281478530138204L, 0 } };
		BlockingManager bm = BlockingManager.getInstance();
		for (long[] item : items) {
			boolean block = item[3] == 0;
			bm.block(new AppOID(item[1]), block);
			assertEquals(block, stored(item[0], item[1], item[2]), "item " + item[1]);
		}
		bm.block(new AppOID(1600001L), true);
		bm.block(new AppOID(1700002L), false);
		// Rules and data views are not read through a stored flag; their blocked state comes from
		// AppDBRules, AppUIRules and the data view manager.
		assertEquals(true, AppDBRules.getRule(new AppOID(1600001L)).getBlocked());
		assertEquals(false, AppUIRules.getRule(new AppOID(1700002L)).getBlocked());
		assertEquals(true, AppUIManager.getDataViewManager().getView(new AppOID(1800001L)).getBlocked());
	}

	/** A manager first made without the code cache, and one refreshed without it, still block. */
	@Test
	void blocksWithoutBuildingTheCodeCache() throws Exception {
		// Clearing the private static instance by reflection makes getInstance(false) build a new
		// manager instead of returning the one made before the test.
		Field instance = BlockingManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		BlockingManager.getInstance(false).block(new AppOID(1500002L), true);
		assertEquals(true, stored(416361L, 1500002L, 416191L));
		// Refreshing with false last means the getInstance that follows returns a manager last
		// built with false.
		BlockingManager.refresh(true);
		BlockingManager.refresh(false);
		BlockingManager.getInstance().block(new AppOID(1100001L), true);
		assertEquals(true, stored(76759L, 1100001L, 77346L));
	}

	@Test
	void unknownIdIsRefused() {
		// No item has id 42, so block must throw BlockException.
		assertThrows(BlockException.class, () -> BlockingManager.getInstance().block(new AppOID(42L), true));
	}
}
