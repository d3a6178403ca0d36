// Stand-in for the client framework's grid view: an SWT table with one row a record of its entity
// set. Without columns of its own it shows every attribute that the set's records hold, or with an
// attribute selection a column for each of the selection's paths. With an attribute selection, a
// row's fields are the values along the selection's paths, as a recordset holds them (an OID as its
// number). Its selected rows can be dragged (AppDataObjectTransfer).
package com.hp.ifc.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.widgets.IColumn;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.wf.AppStore;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;

public class AppGridView extends Composite implements IAppEntitySetControl {

	/** A column that shows the row's value at its own index. */
	public static class GridViewColumn implements IColumn {

		private final String caption;
		private boolean visible = true;
		int index;
		/** The attribute that a default column shows, else 0. */
		long attribute;

		public GridViewColumn(AppGridView view, String caption) {
			this.caption = caption;
		}

		public void setAutoFit(boolean autoFit) {
		}

		public void setVisible(boolean visible) {
			this.visible = visible;
		}

		public boolean isVisible() {
			return visible;
		}

		public String getCaption() {
			return caption;
		}

		public Object getValue(Object row) {
			return ((GridRecordSet) row).getFields()[index].getData();
		}

		public Image getImage(Object row) {
			return ((GridRecordSet) row).getFields()[index].getImage();
		}
	}

	/** The grid's columns. */
	public class GridControl {

		public void addColumns(IColumn[] added) {
			for (IColumn column : added) {
				if (column instanceof GridViewColumn) {
					((GridViewColumn) column).index = columns.size();
				}
				columns.add(column);
			}
		}
	}

	protected final GridControl gCtrl = new GridControl();
	private final List<IColumn> columns = new ArrayList<>();
	private final TableViewer viewer;
	private IAppEntitySet entitySet;
	private AppAttributeSelection selection;

	public AppGridView(Composite parent, int style) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout());
		viewer = new TableViewer(this, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI | style);
		viewer.getTable().setHeaderVisible(true);
		DragSource source = new DragSource(viewer.getTable(), DND.DROP_COPY | DND.DROP_MOVE);
		source.setTransfer(new Transfer[] { AppDataObjectTransfer.getInstance() });
		source.addDragListener(new DragSourceAdapter() {
			public void dragStart(DragSourceEvent event) {
				event.doit = getItems(2).length > 0;
			}

			public void dragSetData(DragSourceEvent event) {
				event.data = new AppDataObject(entitySet, getItems(2));
			}
		});
	}

	public AppGridView(Composite parent) {
		this(parent, SWT.NONE);
	}

	public Control getControl() {
		return this;
	}

	public IAppEntitySet getEntitySet() {
		return entitySet;
	}

	public IAppDataWindow getDataWindow(Shell shell, boolean create) {
		return AppUIManager.createDataWindow(shell != null ? shell : getShell(), getEntityInfo());
	}

	public AppEntityInfo getEntityInfo() {
		return entitySet == null ? null : entitySet.getEntityInfo();
	}

	public void setEntitySet(IAppEntitySet entitySet) {
		this.entitySet = entitySet;
		refresh();
	}

	/** The stand-in's own: the selection whose paths give a row's fields; null for the columns'. */
	public void setAttributeSelection(AppAttributeSelection selection) {
		this.selection = selection;
	}

	/** Loads the rows of the set again; the rows of the records that were selected stay selected. */
	public void refresh() {
		Table table = viewer.getTable();
		List<AppOID> selected = Arrays.asList(getItems(2));
		table.removeAll();
		if (entitySet == null) {
			return;
		}
		for (long[] path : columns.isEmpty() && selection != null ? selection.getPaths() : List.<long[]>of()) {
			GridViewColumn column = new GridViewColumn(this, AppStore.get().getAttributeName(path[path.length - 1]));
			column.attribute = path[path.length - 1];
			gCtrl.addColumns(new IColumn[] { column });
		}
		if (columns.isEmpty() && entitySet.getEntityInfo() != null) {
			for (Long attribute : AppStore.get().attributesOf(entitySet.getEntityInfo().getID())) {
				GridViewColumn column = new GridViewColumn(this, AppStore.get().getAttributeName(attribute));
				column.attribute = attribute;
				gCtrl.addColumns(new IColumn[] { column });
			}
		}
		if (table.getColumnCount() == 0) {
			for (IColumn column : columns) {
				TableColumn tc = new TableColumn(table, SWT.LEFT);
				tc.setText(column.getCaption());
				tc.setWidth(column.isVisible() ? 120 : 0);
			}
		}
		for (AppOID id : entitySet.getIdList()) {
			IAppEntity entity = entitySet.open(id, null);
			AppField[] fields = selection != null ? fieldsAlong(entity) : new AppField[columns.size()];
			for (int i = 0; selection == null && i < fields.length; i++) {
				long attribute = columns.get(i) instanceof GridViewColumn ? ((GridViewColumn) columns.get(i)).attribute : 0;
				fields[i] = new AppField(AppStore.get().getAttributeName(attribute),
						entity == null || attribute == 0 ? null : entity.getValue(attribute));
			}
			GridRecordSet row = new GridRecordSet(id, columns.size());
			for (int i = 0; i < columns.size(); i++) {
				copyValue(row, fields, i);
			}
			TableItem item = new TableItem(table, SWT.NONE);
			item.setData(row);
			if (selected.contains(id)) {
				table.select(table.indexOf(item));
			}
			for (int i = 0; i < columns.size(); i++) {
				Object value = columns.get(i).getValue(row);
				long attribute = columns.get(i) instanceof GridViewColumn ? ((GridViewColumn) columns.get(i)).attribute : 0;
				item.setText(i, AppStore.get().format(attribute, value));
				item.setImage(i, columns.get(i).getImage(row));
			}
		}
	}

	/** The values along the selection's paths from the record; an OID (of a record too) as its number. */
	private AppField[] fieldsAlong(IAppEntity entity) {
		List<long[]> paths = selection.getPaths();
		AppField[] fields = new AppField[paths.size()];
		for (int i = 0; i < fields.length; i++) {
			Object value = entity;
			for (long attribute : paths.get(i)) {
				value = !(value instanceof IAppEntity) ? null
						: attribute == 21L ? ((IAppEntity) value).getID() : ((IAppEntity) value).getValue(attribute);
			}
			value = value instanceof IAppEntity ? ((IAppEntity) value).getID() : value;
			fields[i] = new AppField(String.valueOf(paths.get(i)[paths.get(i).length - 1]),
					value instanceof AppOID ? (Object) ((AppOID) value).longValue() : value);
		}
		return fields;
	}

	/** The value of the column in the first selected row, or null. */
	public Object getSelectedValue(int column) {
		TableItem[] items = viewer.getTable().getSelection();
		return items.length == 0 ? null : ((GridRecordSet) items[0].getData()).getFields()[column].getData();
	}

	/** Adds a new empty row: a new record in the set of a record's set attribute, selected. */
	public void newItem() {
		if (entitySet != null && entitySet.getParent() != null) {
			AppOID id = entitySet.addNew(selection).getID();
			refresh();
			moveToID(id);
		}
	}

	/** The grid opens, deletes and shows a menu on no key of its own: there is nothing to turn off. */
	public void setOpenOnKeyEnter(boolean open) {
	}

	public void setDeleteOnKeyDelete(boolean delete) {
	}

	public void setShowContextMenu(boolean show) {
	}

	/** The grid formats its columns when it loads its rows, never ahead. */
	public void setPreAutoFormat(boolean preFormat) {
	}

	/** Puts the value of column iIndex of the record's fields into the row. */
	protected void copyValue(GridRecordSet row, AppField[] fields, int index) {
		row.setField(fields[index].getValue(), index);
	}

	public void refreshSort() {
		refresh();
	}

	/** The ID of the first selected row, or null. */
	public AppOID getSelectedID() {
		AppOID[] selected = getItems(2);
		return selected.length > 0 ? selected[0] : null;
	}

	/** The IDs of all rows (1) or of the selected rows (2). */
	public AppOID[] getItems(int which) {
		TableItem[] items = which == 2 ? viewer.getTable().getSelection() : viewer.getTable().getItems();
		AppOID[] ids = new AppOID[items.length];
		for (int i = 0; i < items.length; i++) {
			ids[i] = ((GridRecordSet) items[i].getData()).getOid();
		}
		return ids;
	}

	/** Selects the row of the record. */
	public void moveToID(AppOID id) {
		Table table = viewer.getTable();
		for (int i = 0; i < table.getItemCount(); i++) {
			if (((GridRecordSet) table.getItem(i).getData()).getOid().equals(id)) {
				table.setSelection(i);
			}
		}
	}

	public void addDoubleClick(IDoubleClickListener listener) {
		viewer.getTable().addListener(SWT.DefaultSelection,
				e -> listener.doubleClick(new DoubleClickEvent(viewer, new StructuredSelection(Arrays.asList(getItems(2))))));
	}

	/** The control that takes drops; the stand-in puts no drop target on it itself. */
	public Control getDropTargetControl() {
		return viewer.getTable();
	}

	/** The stand-in's own: the table that shows the rows. */
	public Table getTable() {
		return viewer.getTable();
	}
}
