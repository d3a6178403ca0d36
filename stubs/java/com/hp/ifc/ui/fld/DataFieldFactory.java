// Stand-in for the client framework's data-field factory: creates a field class with
// (AppSession, Composite, int) and binds it to an attribute. Without a named class the
// attribute's type picks it: a check box for bool, for a reference a combo box of the records (a
// template choice for a template, a view list for a view), a memo field for a memo, an edit field
// otherwise.
package com.hp.ifc.ui.fld;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.forms.AppPageAttributeInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppDataBinder;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.cpl.ald.AppChooseTemplateField;
import com.hp.ifc.ui.cpl.ald.AppViewListField;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppStore;

public class DataFieldFactory {

	/** The template and view entities. */
	private static final long TEMPLATE = 81687L, VIEW = 281478530138201L;

	public static void createFields(Composite parent, AppEntityInfo entityInfo, AppPageAttributeInfo[] attributes,
			AppDataBinder binder) {
		for (AppPageAttributeInfo attribute : attributes) {
			AppAbstractDataField field = createField(parent, attribute.getAttribute().longValue(), null, binder, SWT.NONE);
			if (attribute.getCaption() != null) {
				field.setLabelText(attribute.getCaption());
			}
		}
	}

	/** The stand-in's own: creates the named field class (null: by the attribute's type) and binds it. */
	public static AppAbstractDataField createField(Composite parent, long attribute, String className,
			AppDataBinder binder, int style) {
		String type = AppStore.get().getAttributeType(attribute);
		Class<?> cls;
		try {
			cls = className != null ? Class.forName(className)
					: "bool".equals(type) ? AppBooleanField.class : "sub".equals(type) ? referenceField(attribute)
							: "memo".equals(type) ? AppMemoField.class : AppEditField.class;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		AppAbstractDataField field = (AppAbstractDataField) AppUIManager.newInstance(cls,
				new Class<?>[] { AppSession.class, Composite.class, int.class }, AppUIManager.getSession(), parent, style);
		bind(field, attribute, binder);
		return field;
	}

	/** A template is chosen with a template choice, a view with a view list, another record with a combo box. */
	private static Class<?> referenceField(long attribute) {
		AppEntityInfo entity = AppStore.get().getAttributeTarget(attribute);
		long target = entity == null ? 0 : entity.getID().longValue();
		return target == TEMPLATE ? AppChooseTemplateField.class : target == VIEW ? AppViewListField.class : AppComboBoxField.class;
	}

	/** The stand-in's own: binds the field to the attribute; a reference field gets the referenced type. */
	public static void bind(AppAbstractDataField field, long attribute, AppDataBinder binder) {
		field.setAttributeInfo(AppObjectModel.getAttributeInfo(attribute));
		AppEntityInfo target = AppStore.get().getAttributeTarget(attribute);
		if (target != null && field instanceof AppComboBoxField) {
			((AppComboBoxField) field).setEntityInfo(target);
		} else if (target != null && field instanceof AppAbstractEntityRefField) {
			((AppAbstractEntityRefField) field).setEntityInfo(target);
		}
		binder.addBinding(new AppOID(attribute), field);
	}
}
