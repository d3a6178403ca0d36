// Stand-in for the client framework's data window: a JFace dialog that shows one record in the
// fields of its data pane. A plain form lays out the fields that its form definition in
// stubs/data names (without one, every attribute that the records of the type hold). OK saves
// the record, or only hands the changes to it (setOnlyTransferChangesWhenSave); Cancel drops the
// window's edit. A tool bar above the fields shows the actions enabled for the record, again each
// time a field becomes the active one. show() opens the window without waiting for it to close.
// Its form event 6 tells that it opened a record, 7 that the record's values are in the fields,
// 5 that it closes; the closing listeners hear of it with the window as the event's data.
// A data window is modeless; a data dialog keeps the dialog's modal style.
package com.hp.ifc.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.templates.AppTemplates;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.fld.AppAbstractDataField;
import com.hp.ifc.ui.fld.DataFieldFactory;
import com.hp.ifc.ui.widgets.layout.RowData;
import com.hp.ifc.ui.widgets.layout.RowLayout;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.AppEntity;
import com.hp.ifc.wf.AppStore;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntityListener;
import com.hp.ifc.wf.IAppEntitySet;

public class AppDataForm extends TrayDialog implements IAppDataWindow {

	private final AppOID formId;
	private final AppAttributeSelection selection;
	private final String title;
	private final AppDataBinder binder = new AppDataBinder(this);
	private final AppDataEntity dataEntity = new AppDataEntity(binder);
	private final List<Listener> formListeners = new ArrayList<>();
	private final List<Listener> closingListeners = new ArrayList<>();
	private AppEntityInfo entityInfo;
	private boolean readonly, onlyTransferChanges, saved;
	private AppActionBar actions;
	private CLabel titleBar;
	private Control dataPane;
	/** Passes the record's events to the form's listeners as form extension events (11). */
	private final IAppEntityListener extensionEvents = (entity, event) -> fireFormEvent(11, event);
	/** The field that last had the focus or a selection. */
	private IAppDataField activeField;

	/** The stand-in's own: a form on the given form definition, or on none (null). */
	public AppDataForm(Shell shell, AppOID formId) {
		this(shell, formId, AppStore.get().formEntity(formId), new AppAttributeSelection(), null);
	}

	protected AppDataForm(Shell shell, AppEntityInfo entityInfo, AppAttributeSelection selection, String title) {
		this(shell, null, entityInfo, selection, title);
	}

	private AppDataForm(Shell shell, AppOID formId, AppEntityInfo entityInfo, AppAttributeSelection selection,
			String title) {
		super(shell);
		if (!(this instanceof AppDataDialog)) {
			setShellStyle(getShellStyle() & ~SWT.APPLICATION_MODAL);
		}
		this.formId = formId;
		this.entityInfo = entityInfo;
		this.selection = selection;
		this.title = title;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title != null ? title : entityInfo != null ? entityInfo.getText() : "");
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		titleBar = new CLabel(area, SWT.NONE);
		setTitleBarVisible(false);
		actions = new AppActionBar(area, this);
		dataPane = createDataPane(area, binder);
		dataPane.setLayoutData(new GridData(GridData.FILL_BOTH));
		Listener activate = e -> {
			List<AppAbstractDataField> fields = binder.getFields(null);
			for (Control c = e.widget instanceof Control ? (Control) e.widget : null; c != null; c = c.getParent()) {
				if (fields.contains(c)) {
					activeField = (IAppDataField) c;
					showActions();
					break;
				}
			}
		};
		Display display = parent.getDisplay();
		display.addFilter(SWT.FocusIn, activate);
		display.addFilter(SWT.Selection, activate);
		area.addDisposeListener(e -> {
			display.removeFilter(SWT.FocusIn, activate);
			display.removeFilter(SWT.Selection, activate);
		});
		loadPreferences(true);
		return area;
	}

	/** The stand-in's own: an empty data pane that lays its fields out one below the other. */
	protected static AppDataPane createFieldPane(Composite parent) {
		AppDataPane pane = new AppDataPane(parent);
		RowLayout layout = new RowLayout();
		layout.marginWidth = layout.marginHeight = 10;
		layout.spacing = 5;
		pane.setLayout(layout);
		return pane;
	}

	/** The fields of the form definition, one below the other. */
	protected Control createDataPane(Composite parent, AppDataBinder binder) {
		AppDataPane pane = createFieldPane(parent);
		AppStore store = AppStore.get();
		List<String[]> fields = new ArrayList<>();
		if (formId != null) {
			fields.addAll(store.formFields(formId));
		} else if (entityInfo != null) {
			for (Long attribute : store.attributesOf(entityInfo.getID())) {
				fields.add(new String[] { attribute.toString(), null });
			}
		}
		for (String[] field : fields) {
			long attribute = Long.parseLong(field[0]);
			Control c = DataFieldFactory.createField(pane, attribute, field[1], binder, SWT.NONE);
			c.setLayoutData(new RowData(true));
			addToSelection(c, attribute);
		}
		return pane;
	}

	/** Preferences such as the window's size; the stand-in keeps none. */
	protected void loadPreferences(boolean dialog) {
	}

	/** Called once the window is shown. */
	protected void afterShow() {
	}

	/** The buttons exist from the first call on. */
	protected Button getButton(int id) {
		if (getShell() == null) {
			create();
		}
		return super.getButton(id);
	}

	public boolean open(IAppEntity entity, boolean readonly) {
		if (entity == null) {
			return false;
		}
		if (entityInfo == null) {
			entityInfo = entity.getEntityInfo();
		}
		this.readonly = readonly;
		if (!readonly) {
			entity.beginEdit();
		}
		if (getShell() == null) {
			create();
		}
		if (entity instanceof AppEntity) {
			((AppEntity) entity).openInWindow();
		}
		binder.setEntity(entity, readonly);
		entity.addEntityListener(extensionEvents);
		showActions();
		fireFormEvent(6);
		fireFormEvent(7);
		return true;
	}

	public boolean open(AppOID id, boolean readonly) {
		return open(null, readonly, id, false);
	}

	public boolean open(IAppEntitySetControl control, boolean readonly, AppOID id) {
		return open(control, readonly, id, false);
	}

	/** Opens the record selected in the control. */
	public boolean open(IAppEntitySetControl control, boolean readonly) {
		return open(control, readonly, control.getSelectedID(), false);
	}

	/** Opens the record of the set shown by the control, or without a control of the store. */
	public boolean open(IAppEntitySetControl control, boolean readonly, AppOID id, boolean ignoreAuthorizations) {
		dataEntity.setEntitySetControl(control);
		AppEntityInfo type = entityInfo != null ? entityInfo : AppStore.get().typeOf(id);
		IAppEntity entity = control != null ? control.getEntitySet().open(id, selection)
				: type == null ? null : AppUIManager.getSession().getEntityHome(type.getID()).open(id, selection);
		return open(entity, readonly);
	}

	public boolean openNew() {
		return openNew((IAppEntitySetControl) null);
	}

	public boolean openNew(IAppEntitySetControl control) {
		return openNew(control, null, null, null, null);
	}

	/** A new record, as openNew(control) opens it, preset from the template (none: null). */
	public boolean openNew(IAppEntitySetControl control, AppOID template) {
		return openNew(control, null, null, template, null);
	}

	/** The tool bar shows the actions enabled for the window's record. */
	private void showActions() {
		if (actions != null) {
			actions.show(getEntity(), this::showActions);
		}
	}

	public boolean openNew(IAppEntity entity) {
		return open(entity, false);
	}

	public boolean openNew(IAppEntitySetControl control, AppOID attribute, AppOID value, AppOID template,
			AppAttributeSelection selection) {
		dataEntity.setEntitySetControl(control);
		IAppEntitySet set = control == null ? null : control.getEntitySet();
		IAppEntity entity = set != null && set.getParent() != null ? set.addNew(this.selection)
				: AppUIManager.getSession().getEntityHome(entityInfo.getID()).openNew(this.selection);
		if (attribute != null) {
			entity.setValue(attribute.longValue(), value);
		}
		boolean opened = open(entity, false);
		if (opened && template != null) {
			AppTemplates.setTemplateValues(getEntity(), template, false);
		}
		return opened;
	}

	/**
	 * Opens the window, at the size of the record's values, and returns; the window stays open until
	 * it is closed. Its own OK handling runs after the listeners that its class added to the OK button.
	 */
	public void show() {
		Button button = getButton(IDialogConstants.OK_ID);
		Listener ok = button.getListeners(SWT.Selection)[0];
		button.removeListener(SWT.Selection, ok);
		button.addListener(SWT.Selection, ok);
		setBlockOnOpen(false);
		initializeBounds();
		open();
		Shell shell = getShell();
		AppDataFormManager.setOpened(this, true);
		shell.addDisposeListener(e -> AppDataFormManager.setOpened(this, false));
		afterShow();
	}

	/** True while the window is shown. */
	public boolean getVisible() {
		return getShell() != null && !getShell().isDisposed() && getShell().isVisible();
	}

	/** Closing the window other than by OK or Cancel keeps its changes, as OK does. */
	public boolean close() {
		if (!readonly && !saved && getReturnCode() != CANCEL && getEntity() != null) {
			save();
		}
		for (IAppCartridge cartridge : AppUIManager.getCartridges()) {
			cartridge.removeExtensions(this);
		}
		if (getEntity() != null) {
			getEntity().removeEntityListener(extensionEvents);
		}
		binder.dispose();
		fireFormEvent(5);
		Event event = new Event();
		event.data = this;
		for (Listener listener : new ArrayList<>(closingListeners)) {
			listener.handleEvent(event);
		}
		return super.close();
	}

	public void addOnClosing(Listener listener) {
		closingListeners.add(listener);
	}

	public void removeOnClosing(Listener listener) {
		closingListeners.remove(listener);
	}

	/** The stand-in's windows may always close. */
	public boolean getAllowClosing() {
		return true;
	}

	public boolean isSaved() {
		return saved;
	}

	/** Takes the record out of the set; it is deleted when the set's owner is saved. */
	public static void removeEntity(IAppEntitySet set, AppOID id) {
		set.delete(id);
	}

	protected void okPressed() {
		if (readonly || (updatePendingChanges() && save())) {
			super.okPressed();
		}
	}

	protected void cancelPressed() {
		if (!readonly && getEntity() != null) {
			getEntity().cancelEdit();
		}
		super.cancelPressed();
	}

	protected void handleShellCloseEvent() {
		cancelPressed();
	}

	/** Writes the fields' pending values to the record; false when a field refuses its value. */
	public boolean updatePendingChanges() {
		for (AppAbstractDataField field : binder.getFields(null)) {
			if (!field.validate()) {
				return false;
			}
		}
		return true;
	}

	public boolean save() {
		getEntity().transferChanges();
		if (!onlyTransferChanges) {
			getEntity().saveEdit();
		}
		saved = true;
		return true;
	}

	public void setOnlyTransferChangesWhenSave(boolean onlyTransfer) {
		onlyTransferChanges = onlyTransfer;
	}

	public IAppEntity getEntity() {
		return binder.getEntity();
	}

	/** The type the window was made for, where its class gives none. */
	void setEntityInfo(AppEntityInfo entityInfo) {
		this.entityInfo = entityInfo;
	}

	public AppEntityInfo getEntityInfo() {
		return entityInfo;
	}

	/** The pane that createDataPane made. */
	public Control getDataPane() {
		return dataPane;
	}

	public AppDataEntity getDataEntity() {
		return dataEntity;
	}

	public AppAttributeSelection getAttributeSelection() {
		return selection;
	}

	public boolean getReadonly() {
		return readonly;
	}

	/** The title bar above the fields. */
	public void setTitle(String title) {
		titleBar.setText(title);
	}

	public void setTitleImage(Image image) {
		titleBar.setImage(image);
	}

	public void setTitleBarVisible(boolean visible) {
		GridData data = new GridData(SWT.FILL, SWT.TOP, true, false);
		data.exclude = !visible;
		titleBar.setLayoutData(data);
		titleBar.setVisible(visible);
		titleBar.getParent().layout();
	}

	public IAppDataField getActiveDataField() {
		return activeField;
	}

	public IAppDataField getDataField(AppOID attribute) {
		List<AppAbstractDataField> fields = binder.getFields(attribute);
		return fields.isEmpty() ? null : fields.get(0);
	}

	public IAppDataField[] getDataFields(AppOID attribute) {
		return binder.getFields(attribute).toArray(new IAppDataField[0]);
	}

	/** Creates the field of the attribute in the composite and adds the attribute to the selection. */
	protected Control addToPane(Composite parent, long attribute, AppDataBinder binder) {
		Control c = AppUIManager.createDataField(parent, attribute, binder);
		addToSelection(c, attribute);
		return c;
	}

	protected void addToSelection(Control field, long attribute) {
		((IAppDataField) field).addToSelection(selection, AppObjectModel.getAttributeInfo(attribute));
	}

	public void addOnFormEvent(Listener listener) {
		formListeners.add(listener);
	}

	public void removeOnFormEvent(Listener listener) {
		formListeners.remove(listener);
	}

	private void fireFormEvent(int type) {
		fireFormEvent(type, null);
	}

	private void fireFormEvent(int type, Object data) {
		FormEvent event = new FormEvent();
		event.type = type;
		event.form = this;
		event.data = data;
		for (Listener listener : new ArrayList<>(formListeners)) {
			listener.handleEvent(event);
		}
	}
}
