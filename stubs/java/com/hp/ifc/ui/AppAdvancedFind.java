// Stand-in for the client framework's advanced find: a dialog that lists the records of an entity
// type that match a where, in a grid, for the user to choose one or (multi-select) several.
package com.hp.ifc.ui;

import java.util.Arrays;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;

public class AppAdvancedFind extends AppDialog implements IAppChooser {

	private AppEntityInfo entityInfo;
	private AppWhere where;
	private boolean multiSelect;
	private AppGridView grid;
	private AppOID[] selected = new AppOID[0];

	public AppAdvancedFind(Shell parent) {
		super(parent);
		setResizable();
	}

	public AppEntityInfo getEntityInfo() {
		return entityInfo;
	}

	public void setEntityInfo(AppEntityInfo entityInfo) {
		this.entityInfo = entityInfo;
		setText(entityInfo.getText());
	}

	public void setWhere(AppWhere where) {
		this.where = where;
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}

	/** Shows the found records until the user closes the dialog; Window.OK when a choice was made. */
	public int show() {
		return open();
	}

	/** The chosen records: the selected ones, or only the first of them without multi-select. */
	public AppOID[] getSelectedItems() {
		return selected;
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		grid = new AppGridView(area);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 200;
		data.widthHint = 500;
		grid.setLayoutData(data);
		grid.setEntitySet(AppUIManager.getSession().getEntityHome(entityInfo.getID()).find(new AppAttributeSelection(), where));
		return area;
	}

	protected void okPressed() {
		AppOID[] items = grid.getItems(2);
		selected = multiSelect ? items : Arrays.copyOf(items, Math.min(items.length, 1));
		super.okPressed();
	}
}
