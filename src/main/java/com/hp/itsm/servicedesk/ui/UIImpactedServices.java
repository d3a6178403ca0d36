/*
 * Shows a resizable dialog with a tree of impacted services on the left and a grid of recordset
 * rows on the right. The tree is fed from the WFImpactedService array, and the grid rows are built
 * in afterShow from the recordset. Grid rows are grouped by service id so that selecting a tree
 * node highlights the matching rows in bold on cyan; selecting a highlighted grid row clears its
 * highlight again. Double-clicking a tree node, or a formatted grid cell, opens a data window form
 * through invokeForm, using two static maps to turn the clicked column into an object id and a
 * data window OID.
 */
package com.hp.itsm.servicedesk.ui;

import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppCursor;
import com.hp.ifc.ui.AppDialog;
import com.hp.ifc.ui.AppListView;
import com.hp.ifc.ui.AppListView.ListColumn;
import com.hp.ifc.ui.AppListView.ListItem;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppTitleBar;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.ui.widgets.list.AbstractFormatProvider;
import com.hp.ifc.ui.widgets.list.IFormatProvider;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.itsm.impact.cl.WFImpactedService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class UIImpactedServices extends AppDialog {

  /**
   * Column indices are recordset field positions; since field 0 becomes the row label, field i is
   * stored as subitem i-1, and the fields from index 8 upward are hidden id columns.
   */
  public final static int LEVEL_COLUMN = 0;
  public final static int STEPS_COLUMN = 1;
  public final static int SERVICE_NAME_COLUMN = 2;
  public final static int SLA_NAME_COLUMN = 3;
  public final static int SERVICE_LEVEL_COLUMN = 4;
  public final static int SUPPORT_HOURS_COLUMN = 5;
  public final static int DEADLINE_COLUMN = 6;
  public final static int RECEIVING_ORG_COLUMN = 7;
  public final static int SERVICE_ID_COLUMN = 8;
  public final static int SLA_ID_COLUMN = 9;
  public final static int SERVICELEVEL_ID_COLUMN = 10;
  public final static int SUPPORT_HOURS_ID_COLUMN = 11;
  public final static int RECEIVING_ORG_ID_COLUMN = 12;

  /**
   * Only these columns get the highlight-aware format provider, and they are exactly the keys of
   * colToIDMap, so they are the double-clickable ones.
   */
  private final static List<Integer> FORMATTED_COLUMNS = new ArrayList<Integer>();

  /**
   * Built once in the static initializer from Display.getCurrent(), which returns null off the SWT
   * user-interface thread, so the class must first be loaded on that thread.
   */
  private static final Font BOLD_FONT;
  private static final Font LINK_FONT;

  /**
   * Eight entries: its length decides which columns stay visible in createDialogArea.
   */
  private static String[] headerToolTips;

  static {
    FORMATTED_COLUMNS.add(SERVICE_NAME_COLUMN);
    FORMATTED_COLUMNS.add(SLA_NAME_COLUMN);
    FORMATTED_COLUMNS.add(SERVICE_LEVEL_COLUMN);
    FORMATTED_COLUMNS.add(SUPPORT_HOURS_COLUMN);
    FORMATTED_COLUMNS.add(RECEIVING_ORG_COLUMN);

    Font defaultFont = Display.getCurrent().getSystemFont();

    FontData boldData = defaultFont.getFontData()[0];
    // OR-ing keeps the system font's existing style bits and adds bold.
    boldData.setStyle(boldData.getStyle() | SWT.BOLD);
    BOLD_FONT = new Font(defaultFont.getDevice(), boldData);

    Font linkFont = Display.getCurrent().getSystemFont();
    FontData linkFontData = linkFont.getFontData()[0];
    LINK_FONT = new Font(linkFont.getDevice(), linkFontData);
    
    headerToolTips = new String[] {
      AppUIManager.getLabelText(633318697861197L),
      AppUIManager.getLabelText(633318697861199L),
      AppUIManager.getLabelText(633318697861201L),
      AppUIManager.getLabelText(633318697861203L),
      AppUIManager.getLabelText(633318697861205L),
      AppUIManager.getLabelText(633318697861207L),
      AppUIManager.getLabelText(633318697861209L),
      AppUIManager.getLabelText(633318697861211L)
    };
  }

  /**
   * Maps a visible name column to the hidden column holding its object id; service level and
   * support hours both resolve to SERVICELEVEL_ID_COLUMN.
   */
  private static final Map<Integer, Integer> colToIDMap = new HashMap<Integer, Integer>();
  /**
   * Keyed by id column index, giving the data window entity OID that invokeForm opens for that
   * kind of object.
   */
  private static final Map<Integer, AppOID> oidToDWOIDMap = new HashMap<Integer, AppOID>();

  static {
    colToIDMap.put(new Integer(SERVICE_NAME_COLUMN), new Integer(SERVICE_ID_COLUMN));
    colToIDMap.put(new Integer(SLA_NAME_COLUMN), new Integer(SLA_ID_COLUMN));
    colToIDMap.put(new Integer(SERVICE_LEVEL_COLUMN), new Integer(SERVICELEVEL_ID_COLUMN));
    colToIDMap.put(new Integer(SUPPORT_HOURS_COLUMN), new Integer(SERVICELEVEL_ID_COLUMN));
    colToIDMap.put(new Integer(RECEIVING_ORG_COLUMN), new Integer(RECEIVING_ORG_ID_COLUMN));

    oidToDWOIDMap.put(new Integer(SERVICE_ID_COLUMN), new AppOID(281478419251378L));
    oidToDWOIDMap.put(new Integer(SLA_ID_COLUMN), new AppOID(281478453133419L));
    oidToDWOIDMap.put(new Integer(SERVICELEVEL_ID_COLUMN), new AppOID(281478448218157L));
    oidToDWOIDMap.put(new Integer(SUPPORT_HOURS_ID_COLUMN), new AppOID(281478448218157L));
    oidToDWOIDMap.put(new Integer(RECEIVING_ORG_ID_COLUMN), new AppOID(555155488L));
  }

  /**
   * Read twice: for column definitions in createDialogArea and for row data in afterShow.
   */
  private final AppRecordset impactedServicesRS;
  private final WFImpactedService[] servicesTree;

  /**
   * Only touched by its getter and setter.
   */
  private Vector impactedServices = null;
  private String selectedServiceID = null;
  private boolean handlingTreeSelect = false;

  /**
   * Rows currently drawn highlighted, read by the format provider on every repaint; highlighting
   * one service's rows does not clear those of another.
   */
  private List<ListItem> currentHighlightedRows = new ArrayList<ListItem>();
  /**
   * Key is the service id string taken from the row's SERVICE_ID_COLUMN subitem; value is every
   * row with that id.
   */
  private Map<Object, List<ListItem>> rowHighlightMap = new HashMap<Object, List<ListItem>>();

  private TreeViewer impactedServicesTree;
  private AppListView gridEX;

  /**
   * Creates this dialog box.
   * @param dialogWindow The Window parent.
   * @param impactedServicesRS The AppRecordset containing the list of impacted Services and associated data
   * @param servicesTree The WFImpactedService[] containing the services tree of impacted services
   */
  public UIImpactedServices(Shell dialogWindow, AppRecordset impactedServicesRS, WFImpactedService[] servicesTree) {

    // Both fields are assigned before create(), which builds the dialog contents that read
    // impactedServicesRS.
    super(dialogWindow);

    this.impactedServicesRS = impactedServicesRS;
    this.servicesTree = servicesTree;

    setResizable();
    setShellStyle(SWT.MAX | SWT.MIN | SWT.RESIZE);
    setText(633318697992273L);
    setIcon("Service");
    create();
  }

  /**
   * This dialog has no button bar.
   */
  protected Control createButtonBar(Composite parent) {

    // Returning null leaves the dialog without OK or Cancel buttons.
    return null;
  }

  /**
   * Creates the user interface.
   */
  protected Control createDialogArea(Composite parent) {

    Composite composite = (Composite) super.createDialogArea(parent);

    // One zero-margin layout instance is shared by the outer composite and both panes.
    GridLayout gridLayout = new GridLayout();
    gridLayout.marginHeight = 0;
    gridLayout.marginWidth = 0;
    composite.setLayout(gridLayout);

    SashForm sashForm = new SashForm(composite, SWT.HORIZONTAL);
    sashForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

    Composite leftPane = new Composite(sashForm, SWT.NONE);
    leftPane.setLayout(gridLayout);

    Composite rightPane = new Composite(sashForm, SWT.NONE);
    rightPane.setLayout(gridLayout);

    // Left Hand Pane
    AppTitleBar leftTitle = new AppTitleBar(leftPane, SWT.RIGHT, false);
    leftTitle.setText(AppUIManager.getLabelText(633318697992269L));
    leftTitle.setImage("Service");
    leftTitle.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

    impactedServicesTree = new TreeViewer(leftPane);
    impactedServicesTree.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

    // Right Hand Pane
    AppTitleBar rightTitle = new AppTitleBar(rightPane, SWT.RIGHT, false);
    rightTitle.setLayoutData((new GridData(SWT.FILL, SWT.FILL, true, false)));
    rightTitle.setText(AppUIManager.getLabelText(633318697992271L));
    rightTitle.setImage("Service");

    gridEX = new AppListView(rightPane);
    gridEX.getDelegate().getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

    // Left tree pane gets 30% of the width and the grid 70%.
    sashForm.setWeights(new int[] { 30, 70 });

    // Set Up Listeners
    impactedServicesTree.addDoubleClickListener(new IDoubleClickListener() {
      public void doubleClick(DoubleClickEvent event) {

        // Empty selections are ignored; only the first selected node is opened.
        if (!event.getSelection().isEmpty()) {
          IStructuredSelection selection = (IStructuredSelection) event.getSelection();
          openService((WFImpactedService) selection.getFirstElement());
        }
      }
    });

    impactedServicesTree.addSelectionChangedListener(new ISelectionChangedListener() {
      public void selectionChanged(SelectionChangedEvent event) {

        // Only the first selected node is used to highlight grid rows.
        if (!event.getSelection().isEmpty()) {
          IStructuredSelection selection = (IStructuredSelection) event.getSelection();
          serviceSelected((WFImpactedService) selection.getFirstElement());
        }
      }
    });

    // Set Up Tree Providers

    impactedServicesTree.setContentProvider(new ITreeContentProvider() {
      // Roots are the array given to setInput in afterShow; children come from each service's
      // getChildServices.
      public Object[] getChildren(Object parentElement) {

        WFImpactedService service = (WFImpactedService) parentElement;
        return service.getChildServices();
      }

      public Object getParent(Object element) {

        WFImpactedService service = (WFImpactedService) element;
        return service.getParent();
      }

      public boolean hasChildren(Object element) {

        WFImpactedService service = (WFImpactedService) element;
        // A null or empty child array makes the node a leaf with no expand arrow.
        if (service.getChildServices() == null || service.getChildServices().length == 0) {
          return false;
        } else {
          return true;
        }
      }

      public void dispose() {

      }

      public Object[] getElements(Object inputElement) {

        return (WFImpactedService[]) inputElement;
      }

      public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

      }
    });

    impactedServicesTree.setLabelProvider(new LabelProvider() {
      public String getText(Object element) {

        WFImpactedService service = (WFImpactedService) element;
        return service.getName();
      }

      public Image getImage(Object element) {

        WFImpactedService service = (WFImpactedService) element;
        // Impacted services show the warning icon, and all others the 16-pixel service image.
        return service.isImpacted() ? AppUIManager.getImageProvider().getIcon("SeverityWarning") : AppUIManager.getImageProvider().getImage("Service", 16);
      }
    });

    // Set Up Impacted Services List Columns
    IFormatProvider serviceListFormatProvider = new AbstractFormatProvider() {

      // Highlighted rows are bold and others use LINK_FONT; every formatted cell is blue, and the
      // background is cyan only while highlighted, otherwise the table default.
      public org.eclipse.swt.graphics.Font getFont(Object element) {

        ListItem row = (ListItem) element;

        if (currentHighlightedRows.contains(row)) {

          return BOLD_FONT;
        }

        return LINK_FONT;
      }

      public Color getForeground(Object element) {

        return parent.getDisplay().getSystemColor(SWT.COLOR_BLUE);
      }

      public Color getBackground(Object element) {

        ListItem row = (ListItem) element;

        if (currentHighlightedRows.contains(row)) {

          return parent.getDisplay().getSystemColor(SWT.COLOR_CYAN);
        } else {

          return null;
        }

      }

    };

    // One column per recordset field, in field order, so the loop index equals the column
    // constants above.
    AppField fieldList[] = impactedServicesRS.getFields();
    for (int i = 0; i < fieldList.length; i++) {
      AppField field = fieldList[i];
      ListColumn column = new ListColumn(field.getName());
      column.setSortable(false);
      // i is autoboxed to Integer, so contains compares by value.
      if (FORMATTED_COLUMNS.contains(i)) {
        column.setFormatProvider(serviceListFormatProvider);
      }
      // Fields beyond the tooltip count get zero width and are hidden; for example a 13-field
      // recordset gives 8 visible and 5 hidden columns.
      if (i < headerToolTips.length) {
        column.setDescription(headerToolTips[i]);
      } else {
        // Hidden columns
        column.setWidth(0);
        column.setVisible(false);
        column.setResizable(false);
      }
      gridEX.addColumn(column);
    }

    // A raw mouse listener is used so the click coordinates are available to find which cell was
    // hit.
    gridEX.getDelegate().getTable().addMouseListener(new MouseAdapter() {
      public void mouseDoubleClick(MouseEvent e) {

        ListItem[] items = gridEX.getSelectedItems();

        if (items != null && items.length > 0) {

          // Clicks outside any cell give -1, which dblClick ignores because it is not a key of
          // colToIDMap.
          dblClick(items[0], findColumn(gridEX.getDelegate().getTable(), new Point(e.x, e.y)));
        }

      };
    });

    gridEX.getDelegate().addSelectionChangedListener(new ISelectionChangedListener() {
      public void selectionChanged(SelectionChangedEvent event) {

        // Selecting a highlighted row removes its highlight and redraws just that row.
        if (!event.getSelection().isEmpty()) {
          IStructuredSelection selection = (IStructuredSelection) event.getSelection();

          ListItem selectedRow = (ListItem) selection.getFirstElement();

          if (currentHighlightedRows.contains(selectedRow)) {
            currentHighlightedRows.remove(selectedRow);
            gridEX.getDelegate().updateSelected(new ListItem[] { selectedRow });
          }
        }
      }
    });

    return composite;
  }

  /**
   * Finds the row under the point, then tests each cell's bounds in turn; returns -1 when there is
   * no row there (e.g. blank space below the last row) or no cell contains the point.
   */
  public final static int findColumn(Table t, Point pt) {

    TableItem row = t.getItem(pt);

    if (row != null) {

      int colCount = t.getColumnCount();

      for (int i = 0; i < colCount; i++) {

        Rectangle rect = row.getBounds(i);
        if (rect.contains(pt)) {
          return i;
        }
      }
      return -1;
    }
    return -1;
  }

  protected void afterShow() {

    super.afterShow();

    // Tree content is supplied only once the dialog is visible.
    impactedServicesTree.setInput(this.servicesTree);

    List<ListItem> lst = new ArrayList<ListItem>();
    // Cursor is rewound first, and the loop relies on getRecordCount with one moveNext per row.
    impactedServicesRS.moveFirst();
    int count = impactedServicesRS.getRecordCount();

    for (int i = 0; i < count; i++) {

      // Field 0 is the row label and fields 1..n-1 fill subItems[0..n-2]; with 13 fields, subItems
      // has 12 entries and the service id sits at subItems[7].
      ListItem row = new ListItem(impactedServicesRS.getString(LEVEL_COLUMN), null);
      Object[] subItems = new Object[impactedServicesRS.getFields().length - 1];
      for (int j = 1; j <= subItems.length; j++) {
        subItems[j - 1] = impactedServicesRS.getString(j);
      }
      row.setSubItems(subItems);
      lst.add(row);

      // Group rows by service id so they can be highlighted when the service is selected in the tree
      List<ListItem> entryList = rowHighlightMap.get(subItems[SERVICE_ID_COLUMN - 1]);

      // The first row for a service id creates its list, and later rows with the same id are
      // appended to it.
      if (entryList == null) {

        entryList = new ArrayList<ListItem>();
        rowHighlightMap.put(subItems[SERVICE_ID_COLUMN - 1], entryList);
      }
      entryList.add(row);

      impactedServicesRS.moveNext();
    }

    // The model is set once, after every row has been built and grouped.
    gridEX.getDelegate().setModel(lst);
  }

  private void openService(WFImpactedService service) {

    Shell parentShell = getShell();
    try {
      AppCursor.openWaitCursor(parentShell);

      // Uses the same data window OID that oidToDWOIDMap holds for SERVICE_ID_COLUMN.
      invokeForm(service.getServiceID(), new AppOID(281478419251378L));
    } finally {
      AppCursor.closeWaitCursor(parentShell);
    }
  }

  private void serviceSelected(WFImpactedService service) {

    // Map keys are recordset strings, so the tree's service id is converted with toString;
    // services with no grid rows highlight nothing.
    if (rowHighlightMap.containsKey(service.getServiceID().toString())) {
      List<ListItem> rows = rowHighlightMap.get(service.getServiceID().toString());

      // Removing before adding keeps rows from being listed twice when the same service is
      // selected again.
      currentHighlightedRows.removeAll(rows);
      currentHighlightedRows.addAll(rows);

      for (ListItem item : rows) {
        // Each row is refreshed individually so the format provider redraws it with the highlight.
        gridEX.getDelegate().updateSelected(new ListItem[] { item });
      }

      return;
    }
  }

  private void dblClick(ListItem lItem, int selectedColumn) {

    // Only formatted columns open a form; any other column, or -1, does nothing.
    if (colToIDMap.containsKey(new Integer(selectedColumn))) {

      Shell parentShell = getShell();
      try {
        AppCursor.openWaitCursor(parentShell);

        Integer oidColumn = colToIDMap.get(new Integer(selectedColumn));
        // The id column index minus one gives the subitem; clicking SLA_NAME_COLUMN 3 maps to
        // SLA_ID_COLUMN 9, read from subitem 8 and parsed into an AppOID.
        AppOID objectID = new AppOID((String) lItem.getSubItem(oidColumn.intValue() - 1));
        AppOID dwOID = oidToDWOIDMap.get(oidColumn);

        invokeForm(objectID, dwOID);
      } finally {
        AppCursor.closeWaitCursor(parentShell);
      }
    }
  }

  /**
   * @return Returns the impactedServices.
   */
  public Vector getImpactedServices() {

    return impactedServices;
  }

  /**
   * @param impactedServices The impactedServices to set.
   */
  public void setImpactedServices(Vector impactedServices) {

    this.impactedServices = impactedServices;
  }

  protected void invokeForm(AppOID objectID, AppOID dataWindowID) {

    // Nothing happens if no data window is created, and any error while opening or showing it is
    // reported in a message box instead of being thrown.
    IAppDataWindow dw = AppUIManager.createDataWindow(getShell(), AppObjectModel.getEntityInfo(dataWindowID));
    if (dw != null) {
      try {
        dw.open(objectID, false);
        dw.show();
      } catch (Throwable t) {
        AppMessageBox.showError(t);
      }
    }
  }
}
