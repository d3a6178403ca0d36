// The stand-in host's viewer of a project view: a table of the tasks of each record, with their
// dates and predecessors.
package com.hp.ifc.rep.views;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppAbstractView;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppStore;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;

public class AppProjectView extends AppAbstractView {

	private final Table table;
	private AppProjectViewInfo viewInfo;

	public AppProjectView(Composite parent) {
		super(parent);
		setLayout(new FillLayout());
		table = new Table(this, SWT.BORDER | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		for (String caption : new String[] { "Item", "Task", "Start", "End", "Predecessors" }) {
			TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText(caption);
			column.setWidth(130);
		}
	}

	public IAppViewInfo getViewInfo() {
		return viewInfo;
	}

	public void setViewInfo(IAppViewInfo viewInfo) {
		this.viewInfo = (AppProjectViewInfo) viewInfo;
	}

	public void clearAll() {
		table.removeAll();
	}

	public void load() {
		clearAll();
		AppStore store = AppStore.get();
		IAppEntitySet items = AppUIManager.getEntityHome(viewInfo.getEntityInfo().getID()).find(null, new AppWhere());
		for (AppOID id : items.getIdList()) {
			Object tasks = items.open(id, null).getValue(viewInfo.startDate.getAttribute()[0].longValue());
			if (!(tasks instanceof IAppEntitySet)) {
				continue;
			}
			for (AppOID taskID : ((IAppEntitySet) tasks).getIdList()) {
				IAppEntity task = store.open(taskID);
				long start = viewInfo.startDate.getAttribute()[1].longValue(), end = viewInfo.endDate.getAttribute()[1].longValue();
				TableItem item = new TableItem(table, SWT.NONE);
				item.setText(new String[] { store.textOf(id), store.textOf(taskID), store.format(start, task.getValue(start)),
						store.format(end, task.getValue(end)), predecessors(taskID) });
			}
		}
	}

	/** The texts of the task's predecessors, by the relation records that name it as successor and a predecessor. */
	private String predecessors(AppOID task) {
		List<String> names = new ArrayList<>();
		AppProjectViewInfo.PredecessorInfo info = viewInfo.predecessorInfo;
		if (info != null) {
			AppStore store = AppStore.get();
			for (AppOID relation : store.ids(new AppOID(info.relation), info.successor, task)) {
				AppOID predecessor = (AppOID) store.values(relation).get(info.predecessor);
				if (predecessor != null) {
					names.add(store.textOf(predecessor));
				}
			}
		}
		return String.join(", ", names);
	}

	public void refresh() {
		load();
	}

	public void reload() {
		load();
	}
}
