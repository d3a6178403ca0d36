// Stand-in for the client framework's tree node: a key, data and child nodes on one SWT TreeItem.
// A node whose TreeItem is disposed leaves its parent's nodes.
package com.hp.ifc.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

import com.hp.ifc.types.AppOID;

public class AppTreeNode {

	private final AppTreeNode parent;
	private final Object key;
	private final TreeItem item;
	private final List<AppTreeNode> nodes = new ArrayList<>();

	public AppTreeNode(Tree tree, Object key, String text, Image image, Object data) {
		this(null, new TreeItem(tree, SWT.NONE), key, text, image, data);
	}

	public AppTreeNode(AppTreeNode parent, Object key, String text, Image image, Object data) {
		this(parent, new TreeItem(parent.item, SWT.NONE), key, text, image, data);
		parent.nodes.add(this);
	}

	private AppTreeNode(AppTreeNode parent, TreeItem item, Object key, String text, Image image, Object data) {
		this.parent = parent;
		this.item = item;
		this.key = key;
		item.setText(text == null ? "" : text);
		item.setImage(image);
		item.setData(new AppTreeView.TreeViewModelElement(key, data));
		item.addListener(SWT.Dispose, e -> {
			if (parent != null) {
				parent.nodes.remove(this);
			}
		});
	}

	/** The key when it is a record ID; null for a grouping node. */
	public AppOID getID() {
		return key instanceof AppOID ? (AppOID) key : null;
	}

	public Object getKey() {
		return key;
	}

	public boolean getChecked() {
		return item.getChecked();
	}

	public void setChecked(boolean checked) {
		item.setChecked(checked);
	}

	public String getText() {
		return item.getText();
	}

	public void setText(String text) {
		item.setText(text);
	}

	public AppTreeNode getParentNode() {
		return parent;
	}

	public TreeItem getTreeItem() {
		return item;
	}

	public AppTreeNode[] getNodes() {
		return nodes.toArray(new AppTreeNode[0]);
	}

	/** Removes the child nodes. */
	public void removeAll() {
		nodes.clear();
		item.removeAll();
	}
}
