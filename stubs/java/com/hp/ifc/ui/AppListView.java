// Stand-in for the client framework's list view: a table of items with columns, shown by a JFace
// table viewer (the delegate) whose table is made in the given parent.
package com.hp.ifc.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.ToolBar;

import com.hp.ifc.ui.widgets.list.IColumn;

public class AppListView {

	/** An item of the list: its text, and its small and large image. */
	public static class ListItem {

		private final String text;
		private final Image small;
		private Object data;

		public ListItem(String text, Image small, Image large) {
			this.text = text;
			this.small = small;
		}

		public String getText() {
			return text;
		}

		public Object getData() {
			return data;
		}

		public void setData(Object data) {
			this.data = data;
		}
	}

	/** The viewer that shows the items. */
	public static class Delegate extends TableViewer {

		Delegate(Composite parent, int style) {
			super(parent, style);
			getTable().setHeaderVisible(true);
			setContentProvider(ArrayContentProvider.getInstance());
			setLabelProvider(new ItemLabelProvider());
		}

		/** The tool bar of the list, in the parent; the stand-in's list has no view modes to offer on it. */
		public Composite createToolBar(Composite parent) {
			return new ToolBar(parent, SWT.FLAT);
		}

		public void setModel(List<ListItem> model) {
			setInput(new ArrayList<>(model));
		}

		public void setColumnSorting(int column, IColumn.Order order) {
			setComparator(new ViewerComparator() {
				public int compare(Viewer viewer, Object a, Object b) {
					int compared = ((ListItem) a).getText().compareTo(((ListItem) b).getText());
					return order == IColumn.Order.ASC ? compared : -compared;
				}
			});
		}

		public void setColumnAutoFit(int column) {
			getTable().getColumn(column).pack();
		}
	}

	/** The item's text and small image, in every column. */
	private static class ItemLabelProvider extends LabelProvider implements ITableLabelProvider {

		public String getColumnText(Object element, int column) {
			return ((ListItem) element).getText();
		}

		public Image getColumnImage(Object element, int column) {
			return ((ListItem) element).small;
		}
	}

	private final Delegate delegate;

	public AppListView(Composite parent, int style) {
		delegate = new Delegate(parent, style);
	}

	public void addColumn(long labelID) {
		new TableColumn(delegate.getTable(), SWT.LEFT).setText(AppUIManager.getLabelText(labelID));
	}

	public Delegate getDelegate() {
		return delegate;
	}

	public ListItem[] getSelectedItems() {
		List<?> selected = ((IStructuredSelection) delegate.getSelection()).toList();
		return selected.toArray(new ListItem[0]);
	}
}
