// Stand-in for the client framework's data dictionary report: its preview shows, in a window, each
// entity type of the stand-in repository with the attributes that its records hold.
package com.hp.ifc.ui.print;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.ui.AppDialog;
import com.hp.ifc.wf.AppStore;

public class AppObjectModelReport extends AppDialog {

	public AppObjectModelReport(Shell parent) {
		super(parent);
		setResizable();
	}

	public void setTitle(String title) {
		setText(title);
	}

	/** Shows the report until the window is closed. */
	public void preview() {
		open();
	}

	protected Point getPreferedSize() {
		return new Point(600, 500);
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		StringBuilder report = new StringBuilder();
		AppStore store = AppStore.get();
		for (AppEntityInfo entity : AppObjectModel.getAllEntities()) {
			report.append(entity.getText()).append(" (").append(entity.getID()).append(")\n");
			for (Long attribute : store.attributesOf(entity.getID())) {
				report.append('\t').append(store.getAttributeName(attribute)).append(" (").append(attribute).append(", ")
						.append(store.getAttributeType(attribute)).append(")\n");
			}
		}
		Text text = new Text(area, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		text.setText(report.toString());
		text.setLayoutData(new GridData(GridData.FILL_BOTH));
		return area;
	}
}
