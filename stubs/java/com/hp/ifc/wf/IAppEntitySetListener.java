// Stand-in for the client framework's listener to an entity set: told of each row that joins or
// leaves the set (the stand-in's reasons: 1 a row joined, 3 a row left), with the record's OID.
package com.hp.ifc.wf;

public interface IAppEntitySetListener {

	void entitySetEvent(IAppEntitySet source, int eventReason, Object arg);
}
