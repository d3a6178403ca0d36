// Stand-in for the client framework's icons view. Only its table viewer is used: a grid of the
// records of the view's entity type that the where clause selects, with the columns that a table
// view's fields name. Double-clicking a row opens the selected items.
package com.hp.ifc.ui.cpl;

import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.views.AppFieldInfo;
import com.hp.ifc.rep.views.AppTableViewInfo;
import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppAbstractView;
import com.hp.ifc.ui.AppGridView;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.GridRecordSet;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.ui.IAppEntitySetControl;
import com.hp.ifc.ui.widgets.IColumn;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppStore;
import com.hp.ifc.wf.IAppEntitySet;

public class AppIconsViewInfo {

	public static class ItemTableView extends AppAbstractView implements IAppEntitySetControl {

		/** A grid whose columns follow the view's fields. */
		private static class Grid extends AppGridView {

			Grid(Composite parent) {
				super(parent);
			}

			void addColumn(AppFieldInfo field) {
				gCtrl.addColumns(new IColumn[] { new PathColumn(field) });
			}
		}

		/** Shows the value at the end of the field's path of references. */
		private static class PathColumn implements IColumn {

			private final AppFieldInfo field;

			PathColumn(AppFieldInfo field) {
				this.field = field;
			}

			public String getCaption() {
				return field.getAttributeInfo().getText();
			}

			public Object getValue(Object row) {
				Object value = ((GridRecordSet) row).getOid();
				for (AppOID attribute : field.getAttribute()) {
					Map<Long, Object> values = value instanceof AppOID ? AppStore.get().values((AppOID) value) : null;
					value = values != null ? values.get(attribute.longValue()) : null;
				}
				return value;
			}

			public Image getImage(Object row) {
				return null;
			}

			public boolean isVisible() {
				return true;
			}
		}

		private final Grid grid;
		private IAppViewInfo viewInfo;
		private AppWhere where;

		public ItemTableView(Composite parent) {
			super(parent);
			setLayout(new FillLayout());
			grid = new Grid(this);
			grid.addDoubleClick(e -> openItems(2));
		}

		public void setWhere(AppWhere where) {
			this.where = where;
		}

		/** Opens the items: all (1) or the selected ones (2); the viewers that open items override it. */
		public void openItems(int selection) {
		}

		public String getText() {
			return String.valueOf(viewInfo);
		}

		/** The stand-in has no help. */
		public int getHelpContextID() {
			return 0;
		}

		public AppOID getSelectedID() {
			return grid.getSelectedID();
		}

		public Control getControl() {
			return this;
		}

		public IAppEntitySet getEntitySet() {
			return grid.getEntitySet();
		}

		public IAppDataWindow getDataWindow(Shell shell, boolean create) {
			return grid.getDataWindow(shell, create);
		}

		public AppEntityInfo getEntityInfo() {
			return grid.getEntityInfo();
		}

		public IAppViewInfo getViewInfo() {
			return viewInfo;
		}

		/** A table view's fields become the columns. */
		public void setViewInfo(IAppViewInfo viewInfo) {
			this.viewInfo = viewInfo;
			if (viewInfo instanceof AppTableViewInfo) {
				for (AppFieldInfo field : ((AppTableViewInfo) viewInfo).getFields()) {
					grid.addColumn(field);
				}
			}
		}

		public void load() {
			grid.setEntitySet(AppUIManager.getSession().getEntityHome(viewInfo.getEntityInfo().getID())
					.find(viewInfo.toAttributeSelection(), where));
		}

		public void refresh() {
			grid.refresh();
		}

		public void reload() {
			load();
		}

		public void clearAll() {
			grid.setEntitySet(null);
		}
	}
}
