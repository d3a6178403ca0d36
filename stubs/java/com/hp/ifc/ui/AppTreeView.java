// Stand-in for the client framework's tree view: an SWT tree (in a JFace TreeViewer) that shows the
// records of its view's entity type, nested by the type's parent attribute.
package com.hp.ifc.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;

public class AppTreeView extends Composite {

	/** The element held in each TreeItem's data: the record ID (key) and the record (data). */
	public static class TreeViewModelElement {

		private final Object key;
		private final Object data;

		public TreeViewModelElement(Object key, Object data) {
			this.key = key;
			this.data = data;
		}

		public Object getKey() {
			return key;
		}

		public Object getData() {
			return data;
		}
	}

	private static final long NAME = 281478465519712L;

	private final int style;
	private TreeViewer viewer;
	private IAppViewInfo viewInfo;

	public AppTreeView(Composite parent, int style) {
		super(parent, SWT.NONE);
		this.style = style;
		setLayout(new FillLayout());
		viewer = new TreeViewer(this, style);
	}

	public AppTreeView(Composite parent) {
		this(parent, SWT.BORDER);
	}

	/** SWT takes MULTI only when the tree is created, so the empty tree is made again. */
	public void setMultiSelect(boolean multi) {
		viewer.getTree().dispose();
		viewer = new TreeViewer(this, multi ? style | SWT.MULTI : style & ~SWT.MULTI);
		layout();
	}

	public TreeViewer getTreeViewer() {
		return viewer;
	}

	/** The records without a parent are the top nodes; there is no node above them. */
	public void setIncludeTopNode(boolean include) {
	}

	public void setViewInfo(IAppViewInfo viewInfo) {
		this.viewInfo = viewInfo;
	}

	/** Builds the items of every level at once. */
	public void load() {
		Tree tree = viewer.getTree();
		tree.removeAll();
		AppEntityInfo entity = viewInfo.getEntityInfo();
		IAppEntitySet set = AppUIManager.getEntityHome(entity.getID()).find(viewInfo.toAttributeSelection(), new AppWhere());
		List<IAppEntity> records = new ArrayList<>();
		for (AppOID id : set.getIdList()) {
			records.add(set.open(id, null));
		}
		AppOID parentAttribute = entity.getParentAttributeID();
		for (IAppEntity record : records) {
			if (parentAttribute == null || record.getValue(parentAttribute.longValue()) == null) {
				addItem(new TreeItem(tree, SWT.NONE), record, records, parentAttribute);
			}
		}
	}

	private void addItem(TreeItem item, IAppEntity record, List<IAppEntity> records, AppOID parentAttribute) {
		Object name = record.getValue(NAME);
		item.setText(name != null ? name.toString() : record.getID().toString());
		item.setData(new TreeViewModelElement(record.getID(), record));
		if (parentAttribute != null) {
			for (IAppEntity child : records) {
				if (record.getID().equals(child.getValue(parentAttribute.longValue()))) {
					addItem(new TreeItem(item, SWT.NONE), child, records, parentAttribute);
				}
			}
		}
		item.setExpanded(true);
	}

	public void refreshAsync() {
		getDisplay().asyncExec(() -> {
			if (!isDisposed() && viewInfo != null) {
				load();
			}
		});
	}

	/** Selects the items whose key is one of the IDs. */
	public void setSelectedItems(AppOID[] ids) {
		List<TreeItem> selected = new ArrayList<>();
		collect(viewer.getTree().getItems(), Arrays.asList(ids), selected);
		viewer.getTree().setSelection(selected.toArray(new TreeItem[0]));
	}

	private static void collect(TreeItem[] items, List<AppOID> ids, List<TreeItem> selected) {
		for (TreeItem item : items) {
			if (ids.contains(((TreeViewModelElement) item.getData()).getKey())) {
				selected.add(item);
			}
			collect(item.getItems(), ids, selected);
		}
	}
}
