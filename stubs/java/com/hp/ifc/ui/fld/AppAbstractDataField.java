// Stand-in for the client framework's data field: a label plus one SWT control, bound to one
// attribute of a record through an AppDataBinder. The field writes its value to the record when
// it validates: the stand-in's choice fields on each choice, its text fields when they lose the
// focus and when the form saves.
package com.hp.ifc.ui.fld;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.event.ChangeEvent;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.types.AppDataType;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppDataBinder;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataField;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;

public abstract class AppAbstractDataField extends Composite implements IAppDataField {

	/** The framework's style bits: no label, and a label only as wide as its text. */
	private static final int NO_LABEL = 0x80000000, FIT_LABEL = 0x20000000;

	private final List<ChangeListener> changeListeners = new ArrayList<>();
	/** The composite of a field made of several controls; createField may set it. */
	protected Composite fieldContainer;
	private Control label;
	/** The control that createField made, and the one that takes the focus and keys (setDelegate). */
	private Control field, delegate;
	private int mode;
	private String labelText = "";
	private AppAttributeInfo attributeInfo;
	private AppDataBinder binder;
	private Object value;
	private AppDataType dataType;
	private boolean changed, readonly, required, formatting, validating;

	public AppAbstractDataField(AppSession session, Composite parent, int style) {
		super(parent, style & ~(NO_LABEL | FIT_LABEL));
		initialize();
		GridLayout layout = new GridLayout();
		layout.marginWidth = layout.marginHeight = 0;
		setLayout(layout);
		label = (style & NO_LABEL) == 0 ? createLabel(this) : null;
		if (label != null) {
			layout.numColumns = 2;
			GridData data = new GridData(SWT.LEFT, SWT.TOP, false, false);
			data.widthHint = (style & FIT_LABEL) == 0 ? getLabelWidth() : SWT.DEFAULT;
			label.setLayoutData(data);
		}
		field = createField(this);
		if (delegate == null) {
			delegate = field;
		}
		if (field.getLayoutData() == null) {
			field.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		}
		addDisposeListener(e -> clean());
	}

	protected void initialize() {
	}

	protected Control createLabel(Composite parent) {
		return new Label(parent, SWT.NONE);
	}

	protected abstract Control createField(Composite parent);

	protected boolean onValidate() throws Exception {
		return true;
	}

	protected void onFormat() {
	}

	/** Called when the focus leaves the field: writes a changed value. */
	protected void onLeave() {
		validate();
	}

	/**
	 * A choice in the control writes the value, an edit marks the field changed (unless the field
	 * is showing a value itself), and leaving the control writes a changed value.
	 */
	void listen(Control control, BooleanSupplier showing) {
		control.addListener(SWT.Selection, e -> {
			setChanged(true);
			validate();
		});
		control.addListener(SWT.Modify, e -> {
			if (!showing.getAsBoolean()) {
				setChanged(true);
			}
		});
		control.addListener(SWT.FocusOut, e -> onLeave());
	}

	/** Called with the keys pressed in the field; the stand-in binds no keys of its own. */
	protected void onKeyPress(KeyEvent e) {
	}

	/** Called when the field is disposed. */
	public void clean() {
	}

	protected int getLabelWidth() {
		return AppUIManager.DEFAULT_LABEL_SIZE.x;
	}

	public Control getDelegate() {
		return delegate;
	}

	/** Makes the control the one that takes the focus and keys, of a field made of several. */
	public void setDelegate(Control delegate) {
		this.delegate = delegate;
	}

	public int getMode() {
		return mode;
	}

	/** The mode of the form: 1 is the search mode, where a field's subclass may drop its checks. */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void focusToDelegate() {
		delegate.setFocus();
	}

	/** The data window that holds the field. */
	public Window getForm() {
		Object form = getShell().getData();
		return form instanceof Window ? (Window) form : null;
	}

	public void setAttributeInfo(AppAttributeInfo attributeInfo) {
		this.attributeInfo = attributeInfo;
		setLabelText(attributeInfo.getText());
	}

	/** The stand-in's own: the attribute the field was made for, or null. */
	public AppAttributeInfo getAttributeInfo() {
		return attributeInfo;
	}

	public void addToSelection(AppAttributeSelection selection, AppAttributeInfo attributeInfo) {
		selection.putValue(attributeInfo.getID().longValue());
	}

	public String getLabelText() {
		return labelText;
	}

	public void setLabelText(String text) {
		labelText = text;
		if (label instanceof Label) {
			((Label) label).setText(text);
		}
	}

	public void setLabelText(long labelID) {
		setLabelText(AppUIManager.getLabelText(labelID));
	}

	/** The stand-in has no what's-this help. */
	public void setWhatsThisHelpID(long helpID) {
	}

	/** The type whose values the field takes from its text. */
	public void setDataType(AppDataType dataType) {
		this.dataType = dataType;
	}

	/** The stand-in's own: the data type set, or null. */
	protected AppDataType getDataType() {
		return dataType;
	}

	public boolean getReadonly() {
		return readonly;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
		field.setEnabled(!readonly);
	}

	public boolean getRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public void addChangeListener(ChangeListener listener) {
		changeListeners.add(listener);
	}

	public Object getValue() {
		return value;
	}

	public String getValueAsString() {
		return value == null ? null : value.toString();
	}

	public boolean getValueAsBoolean() {
		return Boolean.TRUE.equals(value);
	}

	/** A record's OID, also for a field whose value is the record. */
	public AppOID getValueAsOID() {
		return value instanceof IAppEntity ? ((IAppEntity) value).getID() : (AppOID) value;
	}

	/** Writes the value to the bound record, and shows it unless the field is validating (and no change listener set another). */
	public void setValue(Object value) {
		this.value = value;
		if (formatting) {
			return;
		}
		if (binder != null) {
			binder.write(this, value);
		}
		for (ChangeListener listener : new ArrayList<>(changeListeners)) {
			listener.valueChanged(new ChangeEvent(this));
		}
		if (!validating || this.value != value) {
			format(this.value);
		}
	}

	/** The stand-in's own: shows a value of the record, which is not written back. */
	public void format(Object value) {
		this.value = value;
		formatting = true;
		try {
			onFormat();
		} finally {
			formatting = false;
			changed = false;
		}
	}

	/** Writes a changed value through onValidate (once: not again while it writes); an error is shown and gives false. */
	public boolean validate() {
		if (!changed || readonly || validating) {
			return true;
		}
		validating = true;
		try {
			changed = !onValidate();
			return !changed;
		} catch (Exception e) {
			AppMessageBox.showError(getLabelText(), e);
			return false;
		} finally {
			validating = false;
		}
	}

	/** The record the field's form shows, or null. */
	public IAppEntity getEntity() {
		return binder == null ? null : binder.getEntity();
	}

	/** What the field's data come from: the binder it is bound through, or null. */
	public Object getDataProvider() {
		return binder;
	}

	/** The stand-in's own: validates the fields under the composite; false when one refuses its value. */
	public static boolean validateAll(Composite parent) {
		for (Control child : parent.getChildren()) {
			if (child instanceof AppAbstractDataField && !((AppAbstractDataField) child).validate()) {
				return false;
			}
			if (child instanceof Composite && !validateAll((Composite) child)) {
				return false;
			}
		}
		return true;
	}

	/** The stand-in's own: the binder that the field is bound through, or null. */
	public void setDataBinder(AppDataBinder binder) {
		this.binder = binder;
	}
}
