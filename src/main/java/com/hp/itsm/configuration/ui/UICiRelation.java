/*
 * Shows relation rows of oEntitySet, each holding a relation type (1137770515) and a target record
 * (1137770506), and lets the user open, unrelate and add them. Records of entity 796000260 dragged
 * onto the grid are related in bulk. onFieldDragDrop asks once for a relation type through
 * ChooseRelationTypeDialog, whose combo is preset from the role's default template. It then adds
 * one row per dropped ID, skipping any whose type and target pair already exists. Relate adds an
 * empty grid item, Delete unrelates and Enter opens the selected target.
 */
package com.hp.itsm.configuration.ui;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.templates.AppTemplateInfo;
import com.hp.ifc.rep.templates.AppTemplates;
import com.hp.ifc.types.AppDataTypes;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppCursor;
import com.hp.ifc.ui.AppDataObject;
import com.hp.ifc.ui.AppDataObjectTransfer;
import com.hp.ifc.ui.AppDialog;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppTableView;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataWindow;
import com.hp.ifc.ui.fld.AppComboBoxField;
import com.hp.ifc.ui.fld.AppGridPaneField;
import com.hp.ifc.ui.widgets.layout.RowLayout;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.AppEntity;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class UICiRelation extends AppGridPaneField {
	/**
	 * Revision control macro for source control
	 */
	public static final String REVISION = "$Revision: 11 $";

	/**
	 * Constructor, sets up the ui elements of this class.
	 */
	public UICiRelation(AppSession session, Composite parent, int style) {

		// Replaces the remove button text, turns off the context menu, routes double-clicks to
		// onModifyRow, and makes the grid a drop target for AppDataObjectTransfer copies and
		// moves.
		super(session, parent, style);
		setUseDefaultView(false);
		setTextRemove(
				281478889996752L,
				true);
		grid.setShowContextMenu(false);
		grid.addDoubleClick(new IDoubleClickListener() {

			public void doubleClick(DoubleClickEvent event) {
				onModifyRow();
			}

		});
		setButtonVisible(false, true, true, true, true, false, false);
		DropTarget target = new DropTarget(grid.getDropTargetControl(),
				DND.DROP_COPY | DND.DROP_MOVE);
		target.setTransfer(new Transfer[] { AppDataObjectTransfer
				.getInstance() });
		target.addDropListener(new DropTargetAdapter() {

			// A drop that fails checkForDrag gets detail DROP_NONE, so the source sees neither a
			// copy nor a move.
			public void drop(DropTargetEvent event) {
				AppDataObject dataObject = checkForDrag(event);
				if (dataObject != null)
					onFieldDragDrop(dataObject);
				else
					event.detail = DND.DROP_NONE;
			}

		});
	}

	/**
	 * Handle add entities to a relation field from drop events
	 * 
	 * @param dataObject
	 *            The data object which was dropped
	 */
	protected void onFieldDragDrop(AppDataObject dataObject) {
		// For every dropped OID, each existing row is opened and compared, so the work grows with
		// dropped count times existing count. A duplicate is a row with the same type and the same
		// target; a different type pointing at the same target is still added. existOID is read
		// once before the loop, so rows added during it are not compared. Cancelling the dialog
		// adds nothing, and the wait cursor is closed in finally on every path, including the
		// return.
		try {
			AppCursor.openWaitCursor(this);
			boolean exists;
			AppOID[] oids = dataObject.getIDs();
			AppAttributeSelection selection = new AppAttributeSelection();
			ChooseRelationTypeDialog dialog = new ChooseRelationTypeDialog(
					getShell());
			if (dialog.open() == AppDialog.OK) {

				AppOID defaultRelationType = dialog.getRelationType();
				AppOID[] existOID = oEntitySet.getIdList();

				for (int i = 0; i < oids.length; i++) {

					// check if relations exists
					exists = false;
					for (int j = 0; j < existOID.length; j++) {
						AppOID oid = existOID[j];
						IAppEntity relation = oEntitySet.open(oid);
						// Both typeValue and toEntity are cast and used without null checks, so
						// every existing row must hold a type and a target.
						AppEntity typeValue = (AppEntity) relation
								.getValue(1137770515L);
						AppOID typeId = typeValue.getID();
						if (AppUtilities.equals(typeId, defaultRelationType)) {
							AppEntity toEntity = (AppEntity) relation
									.getValue(1137770506L);
							if (AppUtilities.equals(toEntity.getID(),
									oids[i])) {
								exists = true;
							}

						}

					}
					if (!exists) {
						// New rows go through getEntitySet() with an empty attribute selection.
						IAppEntity entity = getEntitySet()
								.addNew(selection);
						entity.beginEdit();
						entity.setValue(1137770515L,
								defaultRelationType);
						entity.setValue(1137770506L, oids[i]);
						entity.transferChanges();
					}
				}
				grid.refreshSort();
				return;

			}
		} catch (Throwable t) {
			AppMessageBox.showError(t);
		} finally {
			AppCursor.closeWaitCursor(this);
		}
	}

	/**
	 * Returns the event's data object if it may be dropped here, otherwise null
	 * 
	 * @param e
	 *            The drop target event in question
	 */
	protected AppDataObject checkForDrag(DropTargetEvent e) {
		// Accepts data only when it is non-null, comes from an entity set of entity 796000260, and
		// the field is not readonly. e.data is cast directly, so it must be an AppDataObject or
		// null.
		AppDataObject oDataObject = (AppDataObject) e.data;
		if (oDataObject != null) {
			IAppEntitySet es = oDataObject.getEntitySet();
			if (es != null && !getReadonly()
					&& es.getEntityInfo().getID().longValue() == 796000260L)
				return oDataObject;
		}
		return null;
	}

	/**
	 * Reuses UICiComponent's view, which has its own double-click handling off and no context
	 * menu.
	 */
	public AppTableView createTableView(Composite parent) {
		return new UICiComponent.CiRelationView(
				parent);
	}

	/**
	 * Delete unrelates and Enter opens the selected target; all other keys are ignored.
	 */
	protected void keyDown(KeyEvent e) {
		switch (e.keyCode) {
		case SWT.DEL:
			onUnrelateRow();
			break;
		case SWT.CR:
			onModifyRow();
			break;
		}
	}

	/**
	 * Unrelates the selected row through the inherited remove.
	 */
	protected void onUnrelateRow() {
		super.onRemoveRow();
	}

	/**
	 * Remove is mapped to the base class's modify, while unrelate keeps the inherited remove.
	 */
	protected void onRemoveRow() {
		super.onModifyRow();
	}

	/**
	 * Converts column 2 of the selected row to the target ID. The relation row's target 1137770506
	 * is opened when it is present and in state 0; otherwise the form opens by selectedCI. The
	 * previous cursor is restored in finally.
	 */
	protected void onModifyRow() {
		AppOID oid = grid.getSelectedID();
		if (oid != null) {
			Cursor cursor = this.getCursor();
			try {
				AppCursor.openWaitCursor(this);

				Object value = grid.getSelectedValue(2);
				AppOID selectedCI = (AppOID) AppDataTypes.get(AppOID.class).toObject(
						AppUIManager.getSession(), value);

				if (selectedCI != null) {
					IAppDataWindow form = AppUIManager.createDataWindow(
							getShell(), AppObjectModel
									.getEntityInfo(new AppOID(
											796000260L)));
					if (form != null) {

						IAppEntity eRelation = oEntitySet
								.open(oid);
						IAppEntity entity = (IAppEntity) eRelation
								.getValue(1137770506L);
						if (entity != null
								&& entity.getEntityState() == 0) {
							form.open(entity, getReadonly());
							form.show();
						} else {
							form.open(selectedCI, getReadonly());
							form.show();
						}
					}
				}

			} catch (Throwable cfe) {
				AppMessageBox.showError(getLabelText(), cfe);
			} finally {
				this.setCursor(cursor);
			}
		}

	}

	/**
	 * Adds a blank grid item for inline entry instead of opening a chooser, then recomputes the
	 * buttons.
	 */
	protected void onRelateRow() {
		AppCursor.openWaitCursor(this);

		try {
			grid.newItem();
			enableButtons();
		} catch (Throwable t) {
			AppMessageBox.showError(796000265L, t);
		} finally {
			AppCursor.closeWaitCursor(this);
		}
	}

	/**
	 * For each row, loads attribute 21, the relation type with selection 281478465519712, and the
	 * same eight target attributes that UICiComponent loads for its related record.
	 */
	public AppAttributeSelection getSubSelection(AppAttributeInfo attributeInfo) {
		AppAttributeSelection sel = new AppAttributeSelection();
		sel.putValue(21L);
		AppAttributeSelection subSel = new AppAttributeSelection();
		subSel.putValue(21L);
		subSel.putValue(796000274L);
		subSel.putValue(797704214L);
		subSel.putValue(797704216L);
		subSel.putValue(801767462L);
		subSel.putValue(80059L);
		subSel.putValue(796000273L);
		subSel.putValue(80462L);
		sel.putValue(1137770515L, new AppAttributeSelection(
				281478465519712L));
		sel.putValue(1137770506L, subSel);
		return sel;
	}

	/**
	 * Works like UICiComponent.enableButtons, but skips insert rights and the parent flag, so
	 * Relate depends only on readonly state and whether the field is enabled. An exception while
	 * reading the selected row's properties is ignored and the defaults stand.
	 */
	protected void enableButtons() {
		if (oEntitySet != null) {
			boolean bReadonly = getReadonly();
			AppEntityHome home = AppUIManager.getSession().getEntityHome(
					new AppOID(796000260L));
			boolean bViewAllowed = home.viewAllowed();
			boolean bRecords = oEntitySet.getIdList().length > 0;
			boolean bDeleteAllowed = true;
			// If current selection can't be deleted then also disable
			// unrelate button
			try {
				AppOID currentId = grid.getSelectedID();
				if (currentId != null) {
					bReadonly = bReadonly
							|| !(oEntitySet.getProperties(currentId)
									.modifyAllowed());
					bDeleteAllowed = oEntitySet.getProperties(currentId)
							.deleteAllowed();
				}
			} catch (Exception ee) {
			}
			setEnabledUnrelate(bRecords && !bReadonly && bDeleteAllowed
					&& bViewAllowed);
			setEnabledModify(bRecords && bViewAllowed && getEnabled());
			setEnabledRemove(bRecords && bViewAllowed && getEnabled());
			setEnabledRelate(!bReadonly && getEnabled());
			setTextModify(
					bReadonly ? 2244L
							: 2245L, true);
		}
	}

	/**
	 * ChooseRelationTypeDialog This dialog selects the relation type used for
	 * dropped items
	 */
	private static class ChooseRelationTypeDialog extends AppDialog {
		/**
		 * Created in createDialogArea, so getRelationType works only after the dialog area has
		 * been built.
		 */
		private AppComboBoxField relationTypes;

		public ChooseRelationTypeDialog(Shell shell) {
			super(shell);
			setIcon("Relation"); //$NON-NLS-1$
			setResizable();
			setText(281478889996755L);
			setHelpContextID(51);
		}

		/**
		 * Lays out one required combo listing entity 1137770510. If the session role has a default
		 * template for entity 1137770499, the combo starts with that template's value for
		 * 1137770515.
		 */
		protected Control createDialogArea(Composite parent) {
			Composite composite = (Composite) super.createDialogArea(parent);
			RowLayout layout = new RowLayout();
			layout.marginWidth = 10;
			layout.marginHeight = 10;
			layout.spacing = 5;
			composite.setLayout(layout);
			relationTypes = new AppComboBoxField(AppUIManager.getSession(),
					composite, SWT.NONE);
			relationTypes
					.setLabelText(923336714L);
			relationTypes.setEntityInfo(AppObjectModel
					.getEntityInfo(new AppOID(
							1137770510L)));
			relationTypes.setRequired(true);
			AppOID defaultTemplateID = AppUIManager.getSession()
					.getRoleInfo().getDefaultTemplate(
							(AppObjectModel
									.getEntityInfo(new AppOID(
											1137770499L))));
			if (defaultTemplateID != null) {
				AppTemplateInfo templateInfo = AppTemplates.getTemplate(defaultTemplateID);
				Object value = templateInfo.getValue(1137770515L);
				relationTypes.setValue(value);
			}
			return composite;
		}

		/**
		 * Called by onFieldDragDrop after open returns OK; returns the chosen type as an OID.
		 */
		public AppOID getRelationType() {
			return relationTypes.getValueAsOID();
		}
	}
}
