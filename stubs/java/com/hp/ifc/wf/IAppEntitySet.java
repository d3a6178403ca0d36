// Stand-in for the client framework's result set of a find.
package com.hp.ifc.wf;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.recordset.AppRecordset;

public interface IAppEntitySet {

	AppOID[] getIdList();

	IAppEntity open(AppOID id, AppAttributeSelection selection);

	IAppEntity open(AppOID id);

	IAppEntity open(AppOID id, boolean lock);

	/** The value of the attribute of the set's record. */
	Object getAttributeValue(AppOID id, long attribute);
	IAppEntity open(AppOID id, AppAttributeSelection selection, boolean lock);

	/** A new record in the set of a record's set attribute. */
	IAppEntity addNew(AppAttributeSelection selection);

	/** A new record as addNew makes it; the stand-in presets no template's values. */
	IAppEntity addNew(AppOID template, AppAttributeSelection selection);

	boolean containsOID(AppOID id);

	/** The record joins the set; in a record's set it is saved with that record. */
	void addEntity(IAppEntity entity);

	/** Takes the record out of the set of a record's set attribute; saving the record deletes it. */
	void delete(AppOID id);

	AppAttributeSelection getAttributeSelection();

	/** What the account may do with the record of the set. */
	AppEntityProperties getProperties(AppOID id);

	/** The records added to the set of a record's set attribute since it was saved; null for none. */
	AppOID[] getNewRecords();

	/** One row a record, whose first field is the name of the record's entity type. */
	AppRecordset getRecordset();
	/** The type of the set's records (null for a found set of several types). */
	AppEntityInfo getEntityInfo();

	/** The record that owns the set, or null. */
	IAppEntity getParent();

	/** Whether rows left the set since it was last saved. */
	boolean isChanged();

	/** Deletes the records of the rows that left the set. */
	void saveChanges();

	void addEntitySetListener(IAppEntitySetListener listener);

	/** The stand-in's own: a record saved from the set's grid joins the set. */
	void add(AppOID id);

	/** The stand-in's own: the record's row leaves the set; saveChanges deletes the record. */
	void remove(AppOID id);
}
