// Stand-in for the client framework's base of the fields that show a referenced record: the
// value is the record (an IAppEntity) of the field's entity type.
package com.hp.ifc.ui.fld;

import org.eclipse.swt.widgets.Composite;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.AppEntityEvent;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntityListener;

public abstract class AppAbstractEntityRefField extends AppAbstractDataField implements IAppEntityListener {

	private AppEntityInfo entityInfo;

	public AppAbstractEntityRefField(AppSession session, Composite parent, int style) {
		super(session, parent, style);
	}

	public AppEntityInfo getEntityInfo() {
		return entityInfo;
	}

	public void setEntityInfo(AppEntityInfo entityInfo) {
		this.entityInfo = entityInfo;
	}

	/** The attributes of the referenced record the field shows; null for none beyond the record. */
	public AppAttributeSelection getSubSelection(AppAttributeInfo attributeInfo) {
		return null;
	}

	/** For the subclasses that listen to the referenced record. */
	public void entityEvent(IAppEntity entity, AppEntityEvent event) {
	}
}
