/*
 * Checks that DeleterFactory picks a deleter class by the kind of record an id refers to, and that
 * delete() removes just that record. Each test first logs in and refreshes the BlockingManager.
 * Removal is checked by opening the record through its entity home, or by looking it up in
 * AppViews, the data view manager, AppDBRules or AppUIRules. Neighbouring records of the same
 * kinds must remain.
 */
package com.hp.itsm.deletion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.hp.ifc.rep.rules.dbrules.AppDBRules;
import com.hp.ifc.rep.rules.uirules.AppUIRules;
import com.hp.ifc.rep.views.AppViews;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.itsm.blocking.BlockingManager;

class DeleterFactoryTest {

	@BeforeEach
	void login() {
		AppUIManager.login();
		BlockingManager.refresh(true);
	}

	/**
	 * Compares the exact class, so a subclass of the expected deleter would fail.
	 */
	private static IDeleter deleter(long id, Class<?> expected) throws DeleteException {
		IDeleter deleter = DeleterFactory.getInstance().create(new AppOID(id));
		assertEquals(expected, deleter.getClass());
		return deleter;
	}

	@Test
	void eachKindGetsItsDeleterThatRemovesOnlyThatItem() throws DeleteException {
		deleter(1500002L, ActionDeleter.class).delete();
		deleter(1400001L, TemplateDeleter.class).delete();
		deleter(1800002L, ViewDeleter.class).delete();
		deleter(1600002L, DBRuleDeleter.class).delete();
		deleter(1700001L, UIRuleDeleter.class).delete();
		assertNull(AppUIManager.getSession().getEntityHome(416361L).open(new AppOID(1500002L), null));
		assertNull(AppUIManager.getSession().getEntityHome(81687L).open(new AppOID(1400001L), null));
		assertNull(AppViews.getView(new AppOID(1800002L)));
		// A deleted view must be gone from both the view repository and the data view manager.
		assertNull(AppUIManager.getDataViewManager().getView(new AppOID(1800002L)));
		assertNull(AppDBRules.getRule(new AppOID(1600002L)));
		assertNull(AppUIRules.getRule(new AppOID(1700001L)));
		// Records of the same kinds that were not passed to a deleter must remain.
		assertNotNull(AppUIManager.getSession().getEntityHome(416361L).open(new AppOID(1500003L), null));
		assertNotNull(AppDBRules.getRule(new AppOID(1600001L)));
		assertNotNull(AppViews.getView(new AppOID(1800001L)));
	}

	@Test
	void deleteByAnotherIdRemovesThatItemNotTheLoadedOne() throws DeleteException {
		((Deleter) deleter(1400001L, TemplateDeleter.class)).delete(new AppOID(1400002L));
		// The deleter was created for 1400001 but told to delete 1400002 through Deleter's
		// overload, so the first template must remain and only the second be gone.
		assertNotNull(AppUIManager.getSession().getEntityHome(81687L).open(new AppOID(1400001L), null));
		assertNull(AppUIManager.getSession().getEntityHome(81687L).open(new AppOID(1400002L), null));
	}

	@Test
	void unknownIdIsRefusedAndNullGivesNoDeleter() throws DeleteException {
		// An id of no supported kind throws DeleteException, while a null id returns null instead
		// of throwing.
		assertThrows(DeleteException.class, () -> DeleterFactory.getInstance().create(new AppOID(1100001L)));
		assertNull(DeleterFactory.getInstance().create(null));
	}
}
