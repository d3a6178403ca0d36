// Stand-in for the client framework's list view: a table of items with columns, shown by a JFace
// table viewer (the delegate) whose table is made in the given parent. The first column shows an
// item's text, each further one the item's sub item of that place; a column's format provider
// gives the font and colours of its cells.
package com.hp.ifc.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.ToolBar;

import com.hp.ifc.ui.widgets.list.IColumn;
import com.hp.ifc.ui.widgets.list.IFormatProvider;

public class AppListView {

	/** An item of the list: its text and (small) image, the texts of the further columns, and its data. */
	public static class ListItem {

		private final String text;
		private final Image image;
		private Object[] subItems = new Object[0];
		private Object data;

		public ListItem(String text, Image image) {
			this.text = text;
			this.image = image;
		}

		/** The stand-in's list shows the small image only. */
		public ListItem(String text, Image small, Image large) {
			this(text, small);
		}

		public String getText() {
			return text;
		}

		public void setSubItems(Object[] subItems) {
			this.subItems = subItems;
		}

		public Object getSubItem(int index) {
			return subItems[index];
		}

		public Object getData() {
			return data;
		}

		public void setData(Object data) {
			this.data = data;
		}

		/** The text of the column: the item's text in the first, a sub item in the others. */
		String getText(int column) {
			return column == 0 ? text : column <= subItems.length && subItems[column - 1] != null ? subItems[column - 1].toString() : "";
		}
	}

	/** A column of the list. */
	public static class ListColumn {

		private final String header;
		private String description;
		private IFormatProvider formatProvider;
		private boolean sortable = true, visible = true, resizable = true;
		private int width = 100;

		public ListColumn(String header) {
			this.header = header;
		}

		/** A sortable column sorts the list by its texts when its header is clicked. */
		public void setSortable(boolean sortable) {
			this.sortable = sortable;
		}

		public void setFormatProvider(IFormatProvider formatProvider) {
			this.formatProvider = formatProvider;
		}

		/** The header's tool tip. */
		public void setDescription(String description) {
			this.description = description;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public void setVisible(boolean visible) {
			this.visible = visible;
		}

		public void setResizable(boolean resizable) {
			this.resizable = resizable;
		}
	}

	/** The viewer that shows the items. */
	public static class Delegate extends TableViewer {

		private final List<ListColumn> columns = new ArrayList<>();

		Delegate(Composite parent, int style) {
			super(parent, style);
			getTable().setHeaderVisible(true);
			setContentProvider(ArrayContentProvider.getInstance());
			setLabelProvider(new ItemLabelProvider(columns));
		}

		/** The tool bar of the list, in the parent; the stand-in's list has no view modes to offer on it. */
		public Composite createToolBar(Composite parent) {
			return new ToolBar(parent, SWT.FLAT);
		}

		public void setModel(List<ListItem> model) {
			setInput(new ArrayList<>(model));
		}

		/** Shows the given items again, e.g. in their new format. */
		public void updateSelected(Object[] items) {
			update(items, null);
		}

		public void setColumnSorting(int column, IColumn.Order order) {
			setComparator(new ViewerComparator() {
				public int compare(Viewer viewer, Object a, Object b) {
					int compared = ((ListItem) a).getText(column).compareTo(((ListItem) b).getText(column));
					return order == IColumn.Order.ASC ? compared : -compared;
				}
			});
		}

		public void setColumnAutoFit(int column) {
			getTable().getColumn(column).pack();
		}

		void addColumn(ListColumn column) {
			int index = columns.size();
			columns.add(column);
			TableColumn c = new TableColumn(getTable(), SWT.LEFT);
			c.setText(column.header);
			c.setToolTipText(column.description);
			c.setWidth(column.visible ? column.width : 0);
			c.setResizable(column.visible && column.resizable);
			if (column.sortable) {
				c.addListener(SWT.Selection, e -> setColumnSorting(index, IColumn.Order.ASC));
			}
		}
	}

	/** The texts of the items, the image in the first column, and the columns' formats. */
	private static class ItemLabelProvider extends LabelProvider implements ITableLabelProvider, ITableFontProvider, ITableColorProvider {

		private final List<ListColumn> columns;

		ItemLabelProvider(List<ListColumn> columns) {
			this.columns = columns;
		}

		public String getColumnText(Object element, int column) {
			return ((ListItem) element).getText(column);
		}

		public Image getColumnImage(Object element, int column) {
			return column == 0 ? ((ListItem) element).image : null;
		}

		private IFormatProvider format(int column) {
			return column < columns.size() ? columns.get(column).formatProvider : null;
		}

		public Font getFont(Object element, int column) {
			return format(column) == null ? null : format(column).getFont(element);
		}

		public Color getForeground(Object element, int column) {
			return format(column) == null ? null : format(column).getForeground(element);
		}

		public Color getBackground(Object element, int column) {
			return format(column) == null ? null : format(column).getBackground(element);
		}
	}

	private final Delegate delegate;

	public AppListView(Composite parent) {
		this(parent, SWT.BORDER | SWT.FULL_SELECTION);
	}

	public AppListView(Composite parent, int style) {
		delegate = new Delegate(parent, style);
	}

	public void addColumn(ListColumn column) {
		delegate.addColumn(column);
	}

	/** A column headed by the label. */
	public void addColumn(long labelID) {
		addColumn(new ListColumn(AppUIManager.getLabelText(labelID)));
	}

	public Delegate getDelegate() {
		return delegate;
	}

	public ListItem[] getSelectedItems() {
		List<?> selected = ((IStructuredSelection) delegate.getSelection()).toList();
		return selected.toArray(new ListItem[0]);
	}
}
