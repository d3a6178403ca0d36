package com.hp.itsm.common.cl;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.views.AppFilterInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;

/**
 * Helpers shared by the cartridge: search codes, and the person, organization and workgroups of
 * the logged-in user. The user's person is the person record that refers to the session's account; the
 * workgroups are those the person is a member of.
 */
public class ITSMUtilities {

	private static final long PERSON = 555155484L, PERSON_ACCOUNT = 990000203L, PERSON_ORGANIZATION = 990000340L;
	private static final long MEMBER = 990000206L, MEMBER_PERSON = 990000207L, MEMBER_WORKGROUP = 990000208L;

	/**
	 * The text as a search code: upper case, letters and digits only. Null, and text without a
	 * letter or digit, give null.
	 */
	public static String toSearchcode(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
			int c = text.codePointAt(i);
			if (Character.isLetterOrDigit(c)) {
				code.appendCodePoint(c);
			}
		}
		return code.length() == 0 ? null : code.toString().toUpperCase(Locale.ROOT);
	}

	/** The person record of the logged-in user, or null when the account has none. */
	public static AppOID getCurrentPerson(AppSession session) {
		AppOID account = session.getAccountID();
		if (account == null) {
			return null;
		}
		AppAttributeSelection selection = new AppAttributeSelection();
		selection.putValue(PERSON_ACCOUNT);
		AppOID[] persons = session.getEntityHome(PERSON).find(selection, new AppWhere(PERSON_ACCOUNT, account)).getIdList();
		return persons.length == 0 ? null : persons[0];
	}

	/** The workgroups the logged-in user's person is a member of; empty without a person. */
	public static AppOID[] getCurrentWorkgroups(AppSession session) {
		AppOID person = getCurrentPerson(session);
		return person == null ? new AppOID[0]
				: new LinkedHashSet<>(getLinked(session, MEMBER, MEMBER_PERSON, person, MEMBER_WORKGROUP)).toArray(new AppOID[0]);
	}

	/**
	 * The records that the records of the entity type whose attribute holds the value refer to
	 * through their other attribute, in the order found; a record that refers to none is passed over.
	 */
	public static List<AppOID> getLinked(AppSession session, long entity, long attribute, AppOID value, long other) {
		List<AppOID> linked = new ArrayList<>();
		AppAttributeSelection selection = new AppAttributeSelection(other);
		IAppEntitySet links = session.getEntityHome(entity).find(selection, new AppWhere(attribute, value));
		for (AppOID id : links.getIdList()) {
			AppOID target = links.open(id, selection).getSubOID(other);
			if (target != null) {
				linked.add(target);
			}
		}
		return linked;
	}

	/** The person record of the logged-in user, opened, or null when the account has none. */
	public static IAppEntity getCurrentPersonEntity(AppSession session) {
		AppOID person = getCurrentPerson(session);
		return person == null ? null : session.getEntityHome(PERSON).open(person, new AppAttributeSelection());
	}

	/** The organization of the logged-in user's person, or null. */
	public static AppOID getCurrentOrganization(AppSession session) {
		IAppEntity person = getCurrentPersonEntity(session);
		return person == null ? null : person.getSubOID(PERSON_ORGANIZATION);
	}

	/** The search fields the cartridge adds to the entity type's own: it adds none to any type. */
	public static AppFilterInfo.AttributeItem[] getSpecialSearchFields(AppEntityInfo entityInfo) {
		return new AppFilterInfo.AttributeItem[0];
	}
}
