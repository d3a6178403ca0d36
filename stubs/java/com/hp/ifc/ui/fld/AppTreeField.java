// Stand-in for the client framework's tree field: a reference to one record of the field's entity
// type, chosen in a tree of the type's records that their parent attribute (parentAttr in
// model.txt) builds.
package com.hp.ifc.ui.fld;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppStore;

public class AppTreeField extends AppAbstractEntityRefField {

	private Tree tree;

	public AppTreeField(AppSession session, Composite parent, int style) {
		super(session, parent, style);
	}

	protected Control createField(Composite parent) {
		tree = new Tree(parent, SWT.BORDER | SWT.SINGLE);
		listen(tree, () -> false);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.heightHint = 80;
		tree.setLayoutData(data);
		return tree;
	}

	/** The records of the type become the items, each under the record its parent attribute names. */
	public void setEntityInfo(AppEntityInfo entityInfo) {
		super.setEntityInfo(entityInfo);
		tree.removeAll();
		addItems(null, null);
		onFormat();
	}

	private void addItems(TreeItem parentItem, AppOID parent) {
		AppOID parentAttribute = getEntityInfo().getParentAttributeID();
		AppWhere where = parentAttribute == null ? new AppWhere() : new AppWhere(parentAttribute.longValue(), parent);
		for (AppOID id : AppUIManager.getSession().getEntityHome(getEntityInfo().getID()).find(new AppAttributeSelection(), where)
				.getIdList()) {
			TreeItem item = parentItem == null ? new TreeItem(tree, SWT.NONE) : new TreeItem(parentItem, SWT.NONE);
			item.setText(AppStore.get().textOf(id));
			item.setData(id);
			if (parentAttribute != null) {
				addItems(item, id);
			}
		}
	}

	protected boolean onValidate() {
		TreeItem[] selection = tree.getSelection();
		setValue(selection.length == 0 ? null : selection[0].getData());
		return true;
	}

	protected void onFormat() {
		tree.deselectAll();
		select(tree.getItems());
	}

	/** Selects and shows the item of the value. */
	private void select(TreeItem[] items) {
		for (TreeItem item : items) {
			if (item.getData().equals(getValueAsOID())) {
				tree.setSelection(item);
			}
			select(item.getItems());
		}
	}
}
