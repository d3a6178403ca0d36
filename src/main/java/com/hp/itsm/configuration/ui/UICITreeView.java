/*
 * Shows configuration items in a tree whose child and relation nodes are fetched only when the
 * user selects a node. load builds the top-level nodes from the view's entity, where clause and
 * filter. Each selection runs queryNode, which loads nodes up to two levels below the selected one
 * and records every new node in mAddedNodes under its item ID. fillAddedNodes then loads texts and
 * icons for all those IDs in one query and empties the map. bAfterSelect turns this selection
 * handling off while load or a drop rebuilds the tree.
 */
package com.hp.itsm.configuration.ui;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.views.AppFieldInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppCursor;
import com.hp.ifc.ui.AppDataObject;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppTreeView;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.ViewUtils;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppEntitySet;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * This class changes the view for showing Configuration Items and its relations .
 *
 */
public class UICITreeView extends AppTreeView {

	/**
	 * Icon names given to nodes: getIconName chooses between the two item icons, and every node
	 * made from the second query in queryNode gets the relation icon.
	 */
	private static String 									sIconNonUniqueCI = "NotUnique";
	private static String 									sIconUniqueCI = "Unique";
	private static String 									sIconRelation = "Relation";
	
	//Tells whether afterselect event is activated or not
	private boolean 									bAfterSelect = true;
	
	//Stores all queried nodes, so that they are not queried again
	private List<TreeViewModelElement>				vQueriedNodes = new ArrayList<TreeViewModelElement>();
	
	//Stores for every added CI the nodes whose texts still have to be filled in
	private Map<AppOID, List<TreeViewModelElement>>  mAddedNodes = new HashMap<AppOID, List<TreeViewModelElement>>(); 
	
	/**
	 * Every selection change reaches afterSelect through this listener, including changes made in
	 * code such as moveFirst in load, which is why load and the drop handler clear bAfterSelect
	 * first.
	 */
	public UICITreeView(Composite parent) {
		super(parent);		
		addSelectionChangedListener(new ISelectionChangedListener(){
			public void selectionChanged(SelectionChangedEvent event) {
				afterSelect();
			}}
		);
	}
	
	/**
	 * The order matters: queryNode adds the missing nodes, fillAddedNodes gives them text, and
	 * only then is the subtree of the selected node redrawn, so new nodes never appear with empty
	 * labels.
	 */
	private void afterSelect() {
		if (bAfterSelect) {
			TreeViewModelElement node = getSelectedElement();
			queryNode(node, 0);
			fillAddedNodes();
			this.treeviewer.refresh(node);
		}
	}
	
	private void fillAddedNodes() {
		// Copies all pending item IDs into one array so that the texts for every node added in
		// this pass come from a single load call instead of one call per node.
		AppOID[] oids = new AppOID[mAddedNodes.size()];
		int j = 0;
		for (Iterator<AppOID> iter = mAddedNodes.keySet().iterator(); iter.hasNext(); ) {
			oids[j++] = iter.next();
		}
		AppWhere where = new AppWhere(21L, oids);
		AppEntityInfo oEntityInfo = getViewInfo().getEntityInfo();
		AppRecordset rsData = AppUIManager.getSession().getEntityHome(oEntityInfo.getID()).load(getSelection(), where);
		
		AppOID[] sel = getSelection().getAttributesArray();
		// The recordset columns follow the order of getSelection, so these positions index
		// directly into fields below; getIconName also reads the column right after nUniqueIndex.
		int nPK = getIndexForAttribute(sel, oEntityInfo.getPrimaryKeyID());
		int nShowTextIndex = getIndexForAttribute(sel, oEntityInfo.getDefaultShowAttributeID());
		int nUniqueIndex = getIndexForAttribute(sel, new AppOID(796000273L));
		
		AppField[] fields = rsData.getFields();		
		if (rsData != null && rsData.getRecordCount() > 0){
			rsData.moveFirst();
			while (!rsData.getEOF()) {
				AppOID oidCurrent = new AppOID(fields[nPK].getLong());
				String sShowCurrent = getShowCurrent(oEntityInfo, fields, nShowTextIndex, oidCurrent);
				String sIconName = (ViewUtils.getShowPicturesInViews() ? getIconName(oEntityInfo, fields, nUniqueIndex, oidCurrent) : null);
				// One item can appear under several parents or as several relation targets, so
				// each ID maps to a list and every node in it receives the same text.
				List<TreeViewModelElement> v = mAddedNodes.get(oidCurrent);
				for (int i = 0; i < v.size(); i++) {
					TreeViewModelElement tn = v.get(i);
					// Relation nodes already hold the relation type as text, so the item text is
					// appended: type "Uses" and item "Server A" give "Uses: Server A", and the
					// relation icon is kept. Child nodes were created with empty text and get the
					// plain text and the item icon.
					if (tn.getShowText() != null && tn.getShowText().length() > 0) {
						tn.setShowText(tn.getShowText() + ": " + sShowCurrent);
					} else {
						tn.setShowText(sShowCurrent);
						tn.setSIconName(sIconName);
					}
				}
				rsData.moveNext();			
			}
		}
		// Emptying the map means the next selection only fills the nodes that it creates itself.
		mAddedNodes.clear();
	}

	/** Query a node on its childnodes and relations **/
	private void queryNode(TreeViewModelElement treeNode, int level) {
		// Trace: if the selected node (level 0) has no children, it is queried itself, and each
		// new child is queried at level 1. If it already has children, each child is queried at
		// level 1 instead. Either way, nodes up to two levels below the selection get loaded.
		try {
			AppCursor.openWaitCursor(this);
			// Level 2 calls return at once and are not added to vQueriedNodes, so a later
			// selection of such a node can still expand it.
			if (treeNode != null && level < 2) {
				if (level == 0 && treeNode.getChildren().length > 0) {
					for (TreeViewModelElement node : treeNode.getChildren()) {
						queryNode(node, level + 1);
					}
				} else {
					// Skipping nodes that were already queried keeps a second selection of the
					// same node from adding duplicate children.
					if (!vQueriedNodes.contains(treeNode)) {
						AppOID parent = (AppOID)treeNode.getKey();
						
						// First query: loads attribute 801767438 from records of entity 801767433
						// whose attribute 801767440 equals this node's key; each row gives one
						// child item ID.
						AppAttributeSelection selection = new AppAttributeSelection();
						selection.putValue(801767438L);
						AppWhere where = new AppWhere(801767440L, parent);
						AppRecordset rs = AppUIManager.getEntityHome(new AppOID(801767433L)).load(selection, where);
						if (rs.getRecordCount() > 0) {
							AppField fChild = rs.getField(0);							
							while (!rs.getEOF()) {
								AppOID oidChild = new AppOID(fChild.getLong());									
								// Text and icon start empty; fillAddedNodes sets them once the
								// whole recursion has finished.
								TreeViewModelElement tnChild = new TreeViewModelElement(oidChild, "", "");
								createNode(tnChild);
								List<TreeViewModelElement> v = mAddedNodes.get(oidChild);
								if (v == null) {
									v = new ArrayList<TreeViewModelElement>();
									mAddedNodes.put(oidChild, v);
								}
								v.add(tnChild);																								
								treeNode.addChild(tnChild);
								tnChild.setParent(treeNode);
								queryNode(tnChild, level + 1);
								rs.moveNext();
							}
						}
		
						// Second query: column 0 holds the target item ID and column 1 a type
						// string read through the nested selection; each row becomes a node with
						// the relation icon.
						AppAttributeSelection selRel = new AppAttributeSelection();
						selRel.putValue(1137770502L);
						selRel.putValue(1137770515L, new AppAttributeSelection(281478465519712L));
						AppWhere whereRel = new AppWhere(1137770506L, parent);
						AppRecordset rsRel = AppUIManager.getEntityHome(new AppOID(1137770499L)).load(selRel, whereRel);
						if (rsRel.getRecordCount() > 0) {
							AppField fTo = rsRel.getField(0);
							AppField fType = rsRel.getField(1);							
							while (!rsRel.getEOF()) {
								AppOID iTo = new AppOID(fTo.getLong());
								String sType = fType.getString();
								TreeViewModelElement tnRel = new TreeViewModelElement(iTo, sType, sIconRelation);
								createNode(tnRel);
								List<TreeViewModelElement> v = mAddedNodes.get(iTo);
								if (v == null) {
									v = new ArrayList<TreeViewModelElement>();
									mAddedNodes.put(iTo, v);
								}
								v.add(tnRel);
								treeNode.addChild(tnRel);
								tnRel.setParent(treeNode);
								queryNode(tnRel, level + 1);
								rsRel.moveNext();
							}
						}				
					}
				}
				// Level-0 nodes that went through the children branch are marked as queried here
				// as well.
				vQueriedNodes.add(treeNode);
			}
		} catch (Throwable t) {
			// Errors from the loads are shown to the user instead of being thrown, and the finally
			// block closes the wait cursor opened by this call, including in each recursive call.
			AppMessageBox.showError(t);
		} finally {
			AppCursor.closeWaitCursor(this);
		}
	}

	public String getText(){
		return AppUIManager.getLabelProvider().getLabelText(281479002587137L);
	}

	/**
	 * Both load and fillAddedNodes use this selection. View fields must come first because
	 * getShowCurrent reads column i for view field i; the primary key and attribute 796000273
	 * follow, the latter only if no view field already holds it.
	 */
	private AppAttributeSelection getSelection() {
		AppEntityInfo entityInfo = getViewInfo().getEntityInfo();
		AppAttributeSelection selTree = new AppAttributeSelection();
		
		AppFieldInfo[] fields = getViewInfo().getFields();
		for (int i = 0; i < fields.length; i++) {
			selTree.putValue(fields[i].getAttribute());
		}
		
		selTree.putValue(entityInfo.getPrimaryKeyID());
		selTree.putValueIfNotExists(new AppOID(796000273L));
		
		// The parent attribute is selected only when its system type is not 372965378; otherwise
		// no parent column is added.
		if (entityInfo.getParentAttributeID() != null) {
			boolean bMultipleParents = (AppObjectModel.getAttributeInfo(entityInfo.getParentAttributeID()).getSystemType() == 372965378L);
			if (!bMultipleParents) {
				selTree.putValue(entityInfo.getParentAttributeID());
			}
		}
		
		selTree.putValueIfNotExists( new AppOID[] {new AppOID(801767462L), new AppOID(281480895201285L)} );
		
		if (entityInfo.getOrderingAttributeID() != null) {
			selTree.putValue(entityInfo.getOrderingAttributeID());
		}
		
		return selTree;
	}

	/**
	 * Refreshing rebuilds the whole tree through load, synchronized so that two refreshes cannot
	 * run at the same time.
	 */
	public synchronized void refresh() {
		load();
	}

	public void load() {
		AppCursor.openWaitCursor(this);
		try {
			// Turned off so that selection changes caused by setInput and moveFirst do not start
			// queryNode during the rebuild; the finally block turns it back on even after an
			// error.
			bAfterSelect = false;
			// The where clause merges the view's own where clause and the filter's where clause;
			// when neither is set, it stays empty.
			AppWhere where = new AppWhere();
			if (getWhere() != null) {
				where.merge(getWhere());
			}
			if (getViewInfo().getFilterInfo() != null) {
				where.merge(getViewInfo().getFilterInfo().getWhere(AppUIManager.getSession()));
			}
			
			IAppEntitySet oEntitySet = AppUIManager.getSession().getEntityHome(getViewInfo().getEntityInfo().getID()).find(getSelection(), where);
			setEntitySet(oEntitySet);

			treeviewer.setInput(model);
			expandOrCollapseTree();
			
			moveFirst();
			updateStatus();
		} catch (Throwable t) {
			AppMessageBox.showError(t);
		} finally {
			AppCursor.closeWaitCursor(this);
			bAfterSelect = true;
		}
	}
	
	/**
	 * Clearing both caches after a reload lets every node be queried again. Each record becomes
	 * one top-level node, which is placed under the node with key 0 when getIncludeTopNode is set.
	 */
	protected void buildMultipleParentRelation(AppEntityInfo oEntityInfo, AppRecordset rsData) {
		vQueriedNodes.clear();
		mAddedNodes.clear();
		
		AppOID[] sel = oEntitySet.getAttributeSelection().getAttributesArray();
		int nPK = getIndexForAttribute(sel, oEntityInfo.getPrimaryKeyID());
		int nShowTextIndex = getIndexForAttribute(sel, oEntityInfo.getDefaultShowAttributeID());
		int nUniqueIndex = getIndexForAttribute(sel, new AppOID(796000273L));
		AppField[] fields = rsData.getFields();
		rsData.moveFirst();
		while (!rsData.getEOF()) {
			AppOID oidCurrent = new AppOID(fields[nPK].getLong());
			String sShowCurrent = getShowCurrent(oEntityInfo, fields, nShowTextIndex, oidCurrent);
			String sIconName = null;
			if (ViewUtils.getShowPicturesInViews()) {
				sIconName = getIconName(oEntityInfo, fields, nUniqueIndex, oidCurrent);
			}

			// When pictures are off, sIconName stays null and the entity's own icon is used.
			TreeViewModelElement tn = new TreeViewModelElement(oidCurrent, sShowCurrent, sIconName != null ? sIconName : oEntitySet.getEntityInfo().getIconName());
			createNode(tn);
			if (getIncludeTopNode()) {
				TreeViewModelElement tnparent = getNode(new AppOID(0));
				tnparent.addChild(tn);
				tn.setParent(tnparent);
			}
			rsData.moveNext();
		}
	}
	
	/**
	 * With view fields, the converted value of each field except attribute 796000273 is joined
	 * with " / ": for example "Server A" and "Rack 3" give "Server A / Rack 3". The field at
	 * position 0 is taken as it is, and later null texts are skipped. Without view info, the raw
	 * value at index is used.
	 */
	protected String getShowCurrent(AppEntityInfo oEntityInfo, AppField[] fields, int index, AppOID oidCurrent) {
		String showCurrent;
		if (getViewInfo() == null || getViewInfo().getFields() == null) {
			showCurrent = fields[index].getValue().toString();
		} else {
			AppFieldInfo[] fi = getViewInfo().getFields();
			showCurrent = "";
			for (int i = 0; i < fi.length; ++i) {
				if (fi[i].getAttributeInfo().getID().longValue() != 796000273L) {
					Object o = fi[i].getAttributeInfo().toObject(AppUIManager.getSession(), fields[i].getString());
					String text = fi[i].getAttributeInfo().valueToString(AppUIManager.getSession(), o);
					if (i == 0) {
						showCurrent = text;
					} else {
						if (text != null){
							showCurrent += " / " + text;
						}							
					}
				}					
			}
		}
		return showCurrent;
	}
	
	/**
	 * A false flag column gives the non-unique icon. A true flag gives the entity's icon when the
	 * next column holds a non-empty string, and the unique icon otherwise. An index of -1
	 * (attribute not selected) also gives the unique icon.
	 */
	protected String getIconName(AppEntityInfo oEntityInfo, AppField[] fields, int nIconIndex, AppOID oidCurrent) {
		String sIconName = null;
		if (nIconIndex != -1) {
			boolean bUnique = fields[nIconIndex].getBoolean();							
			if (!bUnique) {
				// non-unique CIs get their own icon
				sIconName = sIconNonUniqueCI;
			} else {
				String sCatIcon = fields[nIconIndex + 1].getString();
				if (sCatIcon != null && sCatIcon.length() > 0) {
					sIconName = oEntityInfo.getIconName();
				} else {
					sIconName = sIconUniqueCI;
				}
			}
		} else {
			sIconName = sIconUniqueCI;
		}
		return sIconName;
	}
	
	/**
	 * A drop is accepted only when the view is editable, the entity has a parent attribute, the
	 * dragged data comes from the same entity and it holds exactly one non-null ID; otherwise null
	 * is returned.
	 */
	protected AppDataObject checkForDrag(DropTargetEvent e) {
		AppEntityInfo ei = getEntityInfo();
		if (ei != null && ! getReadOnly() && ei.getParentAttributeID() != null) {
			Object o = e.data;
			if (o instanceof AppDataObject) {
				AppDataObject dataObject =(AppDataObject)o;
				IAppEntitySet es = dataObject.getEntitySet();
				if (es != null && es.getEntityInfo().getID().equals(ei.getID())) {
					if (dataObject.getIDs() != null && dataObject.getIDs().length == 1 && dataObject.getIDs()[0] != null) {
						return dataObject;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Moves the dropped item under the target node. It opens the item with its parent records and
	 * relation records, rewrites whichever one links it to its current tree parent, saves, and
	 * reloads.
	 */
	protected void onTreeDragDrop(AppDataObject dataObject, TreeViewModelElement targetNode) {
		bAfterSelect = false;
		try {		
			AppOID iNewParent = (AppOID)targetNode.getKey();				
			if (dataObject != null) {
				AppOID iOrg = dataObject.getIDs()[0];						
				TreeViewModelElement tnOrg = getNode(iOrg);
				TreeViewModelElement tnOrgParent = (tnOrg == null ? null : tnOrg.getParent());
				AppOID iOrgParent = (tnOrgParent == null ? null : (AppOID)tnOrgParent.getKey());
				// Drops on the item itself, or of an item that has no node in the tree, are
				// ignored.
				if (tnOrg != null && !iOrg.equals(iNewParent)) {
					AppCursor.openWaitCursor(this);
					AppAttributeSelection selParents = new AppAttributeSelection();
					selParents.putValue(801767440L);
					AppAttributeSelection selRelations = new AppAttributeSelection();
					selRelations.putValue(1137770506L);
					selRelations.putValue(1137770515L);
					AppAttributeSelection selection = new AppAttributeSelection();
					selection.putValue(801767442L, selParents);
					selection.putValue(1137770517L, selRelations);
					IAppEntity eEntity = AppUIManager.getEntityHome(getEntityInfo().getID()).open(iOrg, selection);
					eEntity.beginEdit();
					
					AppEntitySet esParents = (AppEntitySet)eEntity.getValue(801767442L);
					AppEntitySet esRelations = (AppEntitySet)eEntity.getValue(1137770517L);
					
					// iOrgParent is null when the node has no parent node in the tree, for example
					// a top-level node; a new parent record is then added.
					if (iOrgParent == null) {
						// org had no parents, so add new parent to original
						IAppEntity newParent = esParents.addNew(selParents);
						newParent.beginEdit();
						newParent.setValue(801767440L, iNewParent);
						newParent.transferChanges();
					} else {
						AppOID parent = esParents.getRecordID(new AppOID(801767440L), iOrgParent);
						if (parent != null) {
							esParents.delete(parent);
							IAppEntity newParent = esParents.addNew(selParents);
							newParent.beginEdit();
							newParent.setValue(801767440L, iNewParent);
							newParent.transferChanges();
						} else {
							// When no parent record matches, the tree parent was reached through a
							// relation, so that relation is replaced by one that points to the new
							// parent.
							AppOID relation = esRelations.getRecordID(new AppOID(1137770506L), iOrgParent);
							if (relation != null) {
								IAppEntity oldRelation = esRelations.open(relation);
								// The type is read before the delete so the new relation keeps it.
								Object oType = oldRelation.getValue(1137770515L);
								esRelations.delete(relation);
								IAppEntity newRelation = esRelations.addNew(selRelations);
								newRelation.beginEdit();
								newRelation.setValue(1137770506L, iNewParent);
								newRelation.setValue(1137770515L, oType);
								newRelation.transferChanges();
							}
						}
					}
					// If neither a parent record nor a relation matched, nothing changed, so
					// nothing is saved or reloaded.
					if (eEntity.isChanged()) {
						eEntity.saveEdit();

						// bAfterSelect is still false here, so the selection made by moveToID does
						// not start queryNode.
						reload();
						moveToID(iNewParent);
					}
				}
			}
		}
		catch (Throwable t) {
			AppMessageBox.showError(t);
		} finally {
			// Selection handling is turned back on whether the drop succeeded or failed.
			AppCursor.closeWaitCursor(this);
			bAfterSelect = true;
		}
	}
}
