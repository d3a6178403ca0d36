// Stand-in for the client framework's tree view: an SWT tree (in a JFace TreeViewer). load() shows
// the records of its view's entity type nested by the type's parent attribute, an item a record.
// A view that loads itself hands the tree an entity set instead (setEntitySet), which becomes a
// model of nodes, under a top node with key 0 when the tree includes one: with a parent attribute
// that is a set of links (system type 372965378) buildMultipleParentRelation builds it, else the
// records nest by the parent attribute. The model's nodes can be dragged onto each other; a drop
// that checkForDrag accepts goes to onTreeDragDrop.
package com.hp.ifc.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppStore;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;

public class AppTreeView extends Composite {

	/**
	 * The element held in each TreeItem's data: the record ID (key) and the record (data); a node of
	 * a model also has its text, its icon's name, its parent and its children.
	 */
	public static class TreeViewModelElement {

		private final Object key;
		private final Object data;
		private String showText, iconName;
		private TreeViewModelElement parent;
		private final List<TreeViewModelElement> children = new ArrayList<>();

		public TreeViewModelElement(Object key, Object data) {
			this.key = key;
			this.data = data;
		}

		public TreeViewModelElement(AppOID key, String showText, String iconName) {
			this(key, null);
			this.showText = showText;
			this.iconName = iconName;
		}

		public Object getKey() {
			return key;
		}

		public Object getData() {
			return data;
		}

		public String getShowText() {
			return showText;
		}

		public void setShowText(String showText) {
			this.showText = showText;
		}

		public void setSIconName(String iconName) {
			this.iconName = iconName;
		}

		public TreeViewModelElement[] getChildren() {
			return children.toArray(new TreeViewModelElement[0]);
		}

		public void addChild(TreeViewModelElement child) {
			children.add(child);
		}

		public TreeViewModelElement getParent() {
			return parent;
		}

		public void setParent(TreeViewModelElement parent) {
			this.parent = parent;
		}
	}

	private static final long NAME = 281478465519712L;
	/** The system type of a parent attribute that is a set of links, so a record may have several parents. */
	private static final int LINK_SET = 372965378;

	private final int style;
	protected TreeViewer treeviewer;
	private IAppViewInfo viewInfo;
	/** The input of the tree viewer: a node whose children are the tree's roots. */
	protected Object model;
	protected IAppEntitySet oEntitySet;
	private boolean includeTopNode, modelShown;
	/** The nodes by key (the last made for a key), and all nodes made for the current set. */
	private final Map<Object, TreeViewModelElement> nodes = new HashMap<>();
	private final List<TreeViewModelElement> made = new ArrayList<>();
	/** The node that the user drags, until the tree shows another set. */
	private TreeViewModelElement dragged;

	public AppTreeView(Composite parent, int style) {
		super(parent, SWT.NONE);
		this.style = style;
		setLayout(new FillLayout());
		treeviewer = new TreeViewer(this, style);
	}

	public AppTreeView(Composite parent) {
		this(parent, SWT.BORDER);
	}

	/** SWT takes MULTI only when the tree is created, so the empty tree is made again. */
	public void setMultiSelect(boolean multi) {
		treeviewer.getTree().dispose();
		treeviewer = new TreeViewer(this, multi ? style | SWT.MULTI : style & ~SWT.MULTI);
		layout();
	}

	public TreeViewer getTreeViewer() {
		return treeviewer;
	}

	/** A model (setEntitySet) hangs its nodes under a top node with key 0; load() shows none. */
	public void setIncludeTopNode(boolean include) {
		includeTopNode = include;
	}

	public boolean getIncludeTopNode() {
		return includeTopNode;
	}

	public void setViewInfo(IAppViewInfo viewInfo) {
		this.viewInfo = viewInfo;
	}

	public IAppViewInfo getViewInfo() {
		return viewInfo;
	}

	public AppEntityInfo getEntityInfo() {
		return viewInfo == null ? null : viewInfo.getEntityInfo();
	}

	/** The host restricts the tree to no where of its own. */
	public AppWhere getWhere() {
		return null;
	}

	/** The stand-in's views may be edited. */
	public boolean getReadOnly() {
		return false;
	}

	/** Builds the items of every level at once. */
	public void load() {
		Tree tree = treeviewer.getTree();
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

	public void reload() {
		load();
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
		collect(treeviewer.getTree().getItems(), Arrays.asList(ids), selected);
		treeviewer.getTree().setSelection(selected.toArray(new TreeItem[0]));
	}

	private static void collect(TreeItem[] items, List<AppOID> ids, List<TreeItem> selected) {
		for (TreeItem item : items) {
			if (ids.contains(((TreeViewModelElement) item.getData()).getKey())) {
				selected.add(item);
			}
			collect(item.getItems(), ids, selected);
		}
	}

	/**
	 * Makes the model of the set's records, in the set's attribute selection: the nodes that get no
	 * parent (from the top node, the parent attribute or the subclass) are the tree's roots.
	 */
	public void setEntitySet(IAppEntitySet entitySet) {
		showModel();
		oEntitySet = entitySet;
		nodes.clear();
		made.clear();
		dragged = null;
		AppEntityInfo info = entitySet.getEntityInfo();
		if (includeTopNode) {
			createNode(new TreeViewModelElement(new AppOID(0), info.getText(), info.getIconName()));
		}
		AppRecordset rs = AppStore.get().recordset(Arrays.asList(entitySet.getIdList()), entitySet.getAttributeSelection());
		AppAttributeInfo parent = AppObjectModel.getAttributeInfo(info.getParentAttributeID());
		if (parent != null && parent.getSystemType() == LINK_SET) {
			buildMultipleParentRelation(info, rs);
		} else {
			buildRelation(info, rs, parent);
		}
		TreeViewModelElement root = new TreeViewModelElement(null, null);
		for (TreeViewModelElement node : made) {
			if (node.getParent() == null) {
				root.addChild(node);
			}
		}
		model = root;
	}

	/** A node a record, under the top node or (nested by the parent attribute) under its parent's. */
	private void buildRelation(AppEntityInfo info, AppRecordset rs, AppAttributeInfo parent) {
		AppOID[] sel = oEntitySet.getAttributeSelection().getAttributesArray();
		int pk = getIndexForAttribute(sel, info.getPrimaryKeyID());
		int show = getIndexForAttribute(sel, info.getDefaultShowAttributeID());
		int up = parent == null ? -1 : getIndexForAttribute(sel, parent.getID());
		Map<TreeViewModelElement, Object> parents = new LinkedHashMap<>();
		AppField[] fields = rs.getFields();
		for (rs.moveFirst(); !rs.getEOF(); rs.moveNext()) {
			AppOID id = new AppOID(fields[pk].getLong());
			TreeViewModelElement node = new TreeViewModelElement(id, getShowCurrent(info, fields, show, id), getIconName(info, fields, -1, id));
			createNode(node);
			parents.put(node, up < 0 || fields[up].getValue() == null ? new AppOID(0) : fields[up].getValue());
		}
		for (Map.Entry<TreeViewModelElement, Object> e : parents.entrySet()) {
			TreeViewModelElement parentNode = getNode(e.getValue());
			if (parentNode != null && parentNode != e.getKey()) {
				parentNode.addChild(e.getKey());
				e.getKey().setParent(parentNode);
			}
		}
	}

	/** The records as nodes side by side, under the top node if there is one; subclasses link them. */
	protected void buildMultipleParentRelation(AppEntityInfo info, AppRecordset rs) {
		buildRelation(info, rs, null);
	}

	/** The text of a record's node: the show attribute's value. */
	protected String getShowCurrent(AppEntityInfo info, AppField[] fields, int index, AppOID id) {
		return index < 0 ? String.valueOf(id) : fields[index].getString();
	}

	/** The icon of a record's node: its entity's. */
	protected String getIconName(AppEntityInfo info, AppField[] fields, int index, AppOID id) {
		return info.getIconName();
	}

	/** The position of the attribute among the selection's attributes, or -1. */
	public int getIndexForAttribute(AppOID[] selection, AppOID attribute) {
		return attribute == null ? -1 : Arrays.asList(selection).indexOf(attribute);
	}

	/** Registers the node under its key: getNode gives the node dragged, else the last node made for a key. */
	public void createNode(TreeViewModelElement node) {
		nodes.put(node.getKey(), node);
		made.add(node);
	}

	public TreeViewModelElement getNode(Object key) {
		return dragged != null && dragged.getKey().equals(key) ? dragged : nodes.get(key);
	}

	/** The first time the tree shows a model, it gets its providers and its drag and drop. */
	private void showModel() {
		if (modelShown) {
			return;
		}
		modelShown = true;
		treeviewer.setContentProvider(new ITreeContentProvider() {
			public Object[] getElements(Object input) {
				return ((TreeViewModelElement) input).getChildren();
			}

			public Object[] getChildren(Object element) {
				return ((TreeViewModelElement) element).getChildren();
			}

			public Object getParent(Object element) {
				return ((TreeViewModelElement) element).getParent();
			}

			public boolean hasChildren(Object element) {
				return getChildren(element).length > 0;
			}
		});
		treeviewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return ((TreeViewModelElement) element).getShowText();
			}

			public Image getImage(Object element) {
				String icon = ((TreeViewModelElement) element).iconName;
				return icon == null || icon.isEmpty() ? null : AppUIManager.getImageProvider().getImage(icon, 16);
			}
		});
		Transfer[] transfers = { AppDataObjectTransfer.getInstance() };
		DragSource source = new DragSource(treeviewer.getTree(), DND.DROP_MOVE | DND.DROP_COPY);
		source.setTransfer(transfers);
		source.addDragListener(new DragSourceAdapter() {
			public void dragStart(DragSourceEvent event) {
				event.doit = getSelectedElement() != null && getSelectedElement().getKey() instanceof AppOID;
			}

			public void dragSetData(DragSourceEvent event) {
				dragged = getSelectedElement();
				event.data = new AppDataObject(oEntitySet, new AppOID[] { (AppOID) dragged.getKey() });
			}
		});
		DropTarget target = new DropTarget(treeviewer.getTree(), DND.DROP_MOVE | DND.DROP_COPY);
		target.setTransfer(transfers);
		target.addDropListener(new DropTargetAdapter() {
			public void drop(DropTargetEvent event) {
				AppDataObject dataObject = checkForDrag(event);
				if (dataObject != null && event.item != null && event.item.getData() instanceof TreeViewModelElement) {
					onTreeDragDrop(dataObject, (TreeViewModelElement) event.item.getData());
				} else {
					event.detail = DND.DROP_NONE;
				}
			}
		});
	}

	/** The dropped data object if the tree takes it, else null; the base tree takes no drops. */
	protected AppDataObject checkForDrag(DropTargetEvent event) {
		return null;
	}

	/** Called with a dropped data object that checkForDrag took, and the node it was dropped on. */
	protected void onTreeDragDrop(AppDataObject dataObject, TreeViewModelElement target) {
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		treeviewer.addSelectionChangedListener(listener);
	}

	/** The first selected node, or null. */
	public TreeViewModelElement getSelectedElement() {
		Object selected = ((IStructuredSelection) treeviewer.getSelection()).getFirstElement();
		return selected instanceof TreeViewModelElement ? (TreeViewModelElement) selected : null;
	}

	/** Expands the nodes of the model that are known. */
	public void expandOrCollapseTree() {
		treeviewer.expandAll();
	}

	/** Selects the first root. */
	public void moveFirst() {
		Object[] roots = model == null ? new Object[0] : ((TreeViewModelElement) model).getChildren();
		if (roots.length > 0) {
			treeviewer.setSelection(new StructuredSelection(roots[0]), true);
		}
	}

	/** Selects the node of the record (the last made for it). */
	public void moveToID(AppOID id) {
		TreeViewModelElement node = getNode(id);
		if (node != null) {
			treeviewer.setSelection(new StructuredSelection(node), true);
		}
	}

	/** The stand-in's tree view has no status line. */
	public void updateStatus() {
	}
}
