// Stand-in for the client framework's row layout: the children one below the other (SWT.VERTICAL,
// the default) or side by side (SWT.HORIZONTAL), each at its preferred size or as its RowData says.
package com.hp.ifc.ui.widgets.layout;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

public class RowLayout extends Layout {

	public int type = SWT.VERTICAL;
	public int marginWidth, marginHeight, marginLeft, marginRight, marginTop, marginBottom, spacing;

	public RowLayout() {
	}

	public RowLayout(int type) {
		this.type = type;
	}

	private List<Control> children(Composite composite) {
		List<Control> children = new ArrayList<>();
		for (Control child : composite.getChildren()) {
			Object data = child.getLayoutData();
			if (!(data instanceof RowData && ((RowData) data).exclude)) {
				children.add(child);
			}
		}
		return children;
	}

	private static Point size(Control child, boolean flushCache) {
		Object data = child.getLayoutData();
		RowData rd = data instanceof RowData ? (RowData) data : new RowData();
		return child.computeSize(rd.width, rd.height, flushCache);
	}

	private static boolean fills(Control child) {
		return child.getLayoutData() instanceof RowData && ((RowData) child.getLayoutData()).fill;
	}

	protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
		boolean vertical = type == SWT.VERTICAL;
		int along = 0, across = 0;
		for (Control child : children(composite)) {
			Point s = size(child, flushCache);
			along += (along > 0 ? spacing : 0) + (vertical ? s.y : s.x);
			across = Math.max(across, vertical ? s.x : s.y);
		}
		int w = (vertical ? across : along) + 2 * marginWidth + marginLeft + marginRight;
		int h = (vertical ? along : across) + 2 * marginHeight + marginTop + marginBottom;
		return new Point(wHint == SWT.DEFAULT ? w : wHint, hHint == SWT.DEFAULT ? h : hHint);
	}

	protected void layout(Composite composite, boolean flushCache) {
		Rectangle area = composite.getClientArea();
		int x = area.x + marginWidth + marginLeft, y = area.y + marginHeight + marginTop;
		int width = area.width - 2 * marginWidth - marginLeft - marginRight;
		int height = area.height - 2 * marginHeight - marginTop - marginBottom;
		for (Control child : children(composite)) {
			Point s = size(child, flushCache);
			if (type == SWT.VERTICAL) {
				child.setBounds(x, y, fills(child) ? width : Math.min(s.x, width), s.y);
				y += s.y + spacing;
			} else {
				child.setBounds(x, y, s.x, fills(child) ? height : Math.min(s.y, height));
				x += s.x + spacing;
			}
		}
	}
}
