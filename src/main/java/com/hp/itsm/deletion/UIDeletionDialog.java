/*
 * Shows a resizable dialog with a checkbox tree of configuration items grouped under caption
 * nodes, and deletes the ticked ones when the user confirms. The items are views, overview and
 * smart actions, rules and templates. createDialogArea builds the tree through populateTree and
 * the addNode overloads, then setParentsChecked sets the first marks; each later checkbox click
 * goes through getTreeNode and treeviewAfterCheck, which push the new state down to descendants
 * and re-mark every ancestor. Nodes with a null ID act as groupings that are never deleted and are
 * left out of the counts. On a confirmed OK, deleteSelectedItems hands each ticked node with an ID
 * to a deleter from DeleterFactory. The childNodes and parentNodes vectors and noOfRealNodes are
 * shared scratch state, so callers clear the vectors before collecting and read the count straight
 * after childNodesChecked sets it.
 */
package com.hp.itsm.deletion;

import com.hp.ifc.rep.AppCacheManager;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.AppRoleInfo;
import com.hp.ifc.rep.actions.AppActions;
import com.hp.ifc.rep.rules.AppAbstractRuleInfo;
import com.hp.ifc.rep.rules.dbrules.AppDBRules;
import com.hp.ifc.rep.rules.uirules.AppUIRules;
import com.hp.ifc.rep.views.AppAbstractViewInfo;
import com.hp.ifc.rep.views.AppViews;
import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.sys.AppVersionInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppAbstractView;
import com.hp.ifc.ui.AppCursor;
import com.hp.ifc.ui.AppDialog;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppTreeNode;
import com.hp.ifc.ui.AppTreeView;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.cpl.AdminConsoleTreeIcon;
import com.hp.ifc.ui.cpl.AppDataViewViewInfo;
import com.hp.ifc.util.AppHashTable;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;
import com.hp.itsm.blocking.BlockingManager;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class UIDeletionDialog extends AppDialog{

	/**
	 * Matched against the first field of each dependency row in getNumberOfDependencies; rows with
	 * either name are counted apart from other dependencies.
	 */
	public static final String ROLE = "Role";
	public static final String ITEM = "Item";
	
	private final static long 	lGeneralCheclistEntOID = 281483905008349L;
	private final static long 	lAnalyzeDataEntOID = 281482637017104L;
	private final static long 	lClassificationCheclistEntOID = 1103560705L;
	private final static long	lEmailHostnameDefEnt = 281481769713671L;
	private final static long	lFreeDayDefEnt = 2662137862L;
	private final static long	lIncidentDefEnt = 743309320L;
	private final static long	lIncPriorityDurationSettingDefEnt = 427239L;
	private final static long	lOrganizationDefEnt = 555155488L;
	private final static long	lScPriorityDurationSettingDefEnt = 427236L;
	private final static long	lServicecallDefEnt = 563019801L;
	private final static long	lServiceCheclistEntOID = 281483905008350L;
	private final static long	lServiceLevelDefEnt = 743309320L;
	private final static long    lSLADefEnt = 743309320L;
	private final static long	lTelephoneTypeDefEnt = 76759L;
		
	/**
	 * Scratch accumulator for getChildNodes, which appends to it rather than replacing it; callers
	 * call removeAllElements first so the returned array covers only the subtree they asked for.
	 * close sets it to null.
	 */
	private Vector			childNodes 			= new Vector();
	/**
	 * Scratch accumulator for getParentNodes, filled root first; treeviewAfterCheck clears it
	 * before each use. close sets it to null.
	 */
	private Vector			parentNodes			= new Vector();
	/**
	 * Number of nodes with a non-null ID seen by the latest childNodesChecked call;
	 * setParentsChecked and markParentNode compare it with the checked count straight after that
	 * call, before anything else can overwrite it.
	 */
	private int 					noOfRealNodes 		= 0;
	/**
	 * Checkbox tree built in createDialogArea; every node the addNode overloads create hangs below
	 * root inside it.
	 */
	private AppTreeView		deleteTree 			= null;	

	private AppTreeNode			root							= null;	

	/**
	 * Gives the window minimize, maximize and resize controls and a title from a label text, and
	 * calls BlockingManager.refresh ahead of createDialogArea, which reads actions, templates and
	 * items through BlockingManager while building the tree.
	 */
	public UIDeletionDialog(org.eclipse.swt.widgets.Shell oShell) {
		super(oShell);
		setShellStyle(SWT.MAX | SWT.MIN | SWT.RESIZE);
		setText(AppUIManager.getLabelText(281478301876312L));
		BlockingManager.refresh(false);
	}

	/**
	 * Builds the dialog body: a filling composite holding a multi-select checkbox tree, a listener
	 * for checkbox clicks, the populated tree and its first partial-check marks. setParentsChecked
	 * runs after populateTree even when population threw, so the marks cover only the nodes
	 * actually built.
	 */
	@Override
	protected Control createDialogArea(org.eclipse.swt.widgets.Composite oParent) { 
		Composite top = new Composite(oParent, SWT.NULL);
		top.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		top.setLayout(new FillLayout());
		deleteTree = new AppTreeView(top, SWT.BORDER | SWT.CHECK);
		deleteTree.setMultiSelect(true);
        
        // add listener to the tree view
		Tree tree = deleteTree.getTreeViewer().getTree();
        tree.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// SWT reports a checkbox toggle as a selection event with detail CHECK, so plain
				// row selection is ignored. The SWT item is mapped back to its AppTreeNode by a
				// depth-first search from root, and an item not found there is ignored.
				if (e.detail == SWT.CHECK) {
					TreeItem curTreeItem = (TreeItem)e.item;
					AppTreeNode selectedTreeNode = getTreeNode(root, curTreeItem);
					if(selectedTreeNode != null){
						treeviewAfterCheck(selectedTreeNode);
					}
				}
			}
		});
        
        // populate tree
        try{
        	// A failure here is logged and shown, and the dialog opens with whatever part of the
        	// tree was built.
        	populateTree();
        } catch (Exception e){
        	AppLog.log("GUI", e);
        	AppMessageBox.showError(e);
        }
        setParentsChecked(root);
		return top;
	}

	private void setRootNode(AppTreeNode newRootNode){
		this.root = newRootNode;
	}
	
	private AppTreeNode getRootNode(){
		return root;
	}
	
	/**
	 * Disposes the first direct child item of parentNode whose whole text equals childText; deeper
	 * items and later duplicates stay. No match leaves the tree unchanged.
	 */
	private void removeNode(TreeItem parentNode, String childText){
		TreeItem[]		 children = parentNode.getItems();
		TreeItem childNode = null;
		for (int i = 0; i < children.length; i++) {
			childNode = children[i];
			if (childNode.getText().equals(childText)) {
				childNode.dispose();
				break;
			}
		}
	}
	
	/**
	 * Sets the first marks for the subtree under parentNode, top-down. For each node it counts the
	 * checked ones among all its descendants that have an ID: a grouping node whose real
	 * descendants are all checked is checked, otherwise any checked descendant prefixes its text
	 * with "* ". With no real descendants both counts are 0, so a grouping node holding only empty
	 * grouping nodes is checked.
	 */
	protected void setParentsChecked(AppTreeNode parentNode){
		childNodes.removeAllElements();
		// The local array shadows the field of the same name and holds every descendant, not only
		// direct children, because getChildNodes recurses.
		AppTreeNode[] childNodes = getChildNodes(parentNode);
		if(childNodes.length > 0){
			int noOfChildNodesChecked = childNodesChecked(childNodes);
			if(noOfChildNodesChecked == noOfRealNodes && parentNode.getID() == null){
				parentNode.setChecked(true);
			} else if(noOfChildNodesChecked > 0){
				parentNode.setText("* " + parentNode.getText());				
			}
		}
		// A grouping node with no descendants has the first item of its text removed from its
		// parent's tree item, which is normally its own.
		if(childNodes.length == 0 && parentNode.getID()== null){
			removeNode(parentNode.getParentNode().getTreeItem(), parentNode.getText());
		}
		// Recurses into direct children only; each call clears the shared vector again, so a
		// sibling's collection does not carry into the next.
		AppTreeNode[] nodes = parentNode.getNodes();
		for(int i= 0; i < nodes.length; i++){
			setParentsChecked(nodes[i]);
		}
	}
	
	/**
	 * Counts checked nodes among those with a non-null ID and stores the number of such nodes in
	 * noOfRealNodes. Example: nodes with IDs that are checked, unchecked and checked, plus one
	 * grouping node, return 2 and set noOfRealNodes to 3.
	 */
	protected int childNodesChecked(AppTreeNode[] childNodes) {
		int noOfNodesChecked 	= 0;
		noOfRealNodes = 0;
		
		for(int i= 0; i < childNodes.length;i++){
			if(childNodes[i].getID() != null){
				if(childNodes[i].getChecked()){
					noOfNodesChecked++;
				}
				noOfRealNodes++;
			}
		}
		return noOfNodesChecked;
	}

	/**
	 * Deletes every checked descendant of root that has an ID; grouping nodes are skipped whatever
	 * their state. A deleter is made per ID and a null deleter passes the item over silently. A
	 * failure does not stop the loop, so the remaining items are still tried.
	 */
	protected void deleteSelectedItems() throws DeleteException {
		AppCursor.openWaitCursor(getShell());
		// Cleared so getChildNodes returns only the descendants of root.
		this.childNodes.removeAllElements();
		AppTreeNode[] allChildNodes = getChildNodes(root);
		BlockingManager.getInstance(false); 
		int i;
		AppOID itemID = null;
		Vector itemsNotDeleted = new Vector();
		
		IDeleter deleter = null;
		DeleterFactory deleterFactory = DeleterFactory.getInstance();
		
		for (i = 0; i < allChildNodes.length; i++) {
			itemID = allChildNodes[i].getID();
			if(itemID != null){
				if(allChildNodes[i].getChecked()){
					try{
						deleter = deleterFactory.create(itemID);
						if(deleter != null){
							deleter.delete();
						}
					} catch(AppException appex){
						allChildNodes[i].setText(allChildNodes[i].getText()+ " <--");
						deleteTree.setSelectedItems(new AppOID[] {itemID});
						AppLog.error(appex.getMessage());
						AppMessageBox.showError(appex);
					}catch(DeleteException de ){
						AppLog.error(de.getMessage());
						itemsNotDeleted.addElement(itemID);
					}
				}
			}
		}
		AppCursor.closeWaitCursor(getShell());
		
		int noOfItemsNotDeleted = itemsNotDeleted.size();
		if(noOfItemsNotDeleted > 0){
			// show the dialog
			AppMessageBox.showWarning(AppUIManager.getLabelText(281478301876316L), AppUIManager.getLabelText(281478301876314L));
		}
		
		// Reinitialises the data view manager after the deletions, whether or not any failed.
		AppUIManager.getDataViewManager().init();		
	}
	
	/**
	 * Sets the checkbox of every descendant from blocking state, handling each child's own subtree
	 * before the child. A node that resolves to a code is checked when the code is blocked or
	 * kernel-code blocked; otherwise, if it resolves to a location, it is checked when the
	 * location is blocked; a node resolving to neither keeps its state.
	 */
	protected void setChildNodeBlocked(AppTreeNode parentNode){
		BlockingManager blockingManager = BlockingManager.getInstance(false);
		AppTreeNode[] nodes = parentNode.getNodes();
		if(nodes.length > 0){
			for(int i=0; i < nodes.length; i++){
				AppTreeNode atn = nodes[i];
				setChildNodeBlocked(atn);
				IAppEntity blockObject = blockingManager.getCode(atn.getID());
				if(blockObject!=null){
					boolean blocked = blockingManager.isCodeBlocked(blockObject);
					if(!blocked){
						blocked = blockingManager.isKernelCodeBlocked(blockObject);
					}
					atn.setChecked(blocked);
				} else {
					blockObject = blockingManager.getLocation(atn.getID());
					if(blockObject!=null){
						atn.setChecked(blockingManager.isLocationBlocked(blockObject));
					}
				}
			}
		}
	}
	
	/**
	 * Collects all descendants depth-first, each node's descendants before the node, appends them
	 * to the childNodes field and returns a copy of the whole vector. Example: root with child A
	 * holding A1 appends A1 then A, so an empty vector gives [A1, A]. A null getNodes result
	 * returns null.
	 */
	public final AppTreeNode[] getChildNodes(AppTreeNode parentNode){
		AppTreeNode[] nodes = parentNode.getNodes();
		
		if(nodes != null){
			for(int i=0; i < nodes.length; i++){
				getChildNodes(nodes[i]);
				childNodes.addElement(nodes[i]);
			}
			AppTreeNode[] appTreeNodes = new AppTreeNode[childNodes.size()];
			childNodes.copyInto(appTreeNodes);
			return appTreeNodes;			
		}
		return null;
	}
	
	/**
	 * Appends the ancestors of node to the parentNodes field by recursing upward before appending,
	 * so they come root first and direct parent last, and returns a copy of the whole vector.
	 * Example: a node under A under root adds [root, A].
	 */
	public final AppTreeNode[] getParentNodes(AppTreeNode node){
		AppTreeNode parentNode = node.getParentNode();
		
		if(parentNode!=null){
			getParentNodes(parentNode);
			parentNodes.addElement(parentNode);
		}
		AppTreeNode[] appTreeNodes = new AppTreeNode[parentNodes.size()];
		parentNodes.copyInto(appTreeNodes);
		return appTreeNodes;
	}
	
	protected Point getPreferedSize() {
		return new Point(640, 480);
	}

	/**
	 * Asks for confirmation first; only a return value of 3 applies the deletions and closes the
	 * dialog, and any other answer leaves it open with the ticks intact.
	 */
	protected void okPressed() {
		int result = AppMessageBox.showConfirm(AppUIManager.getLabelText(281478301876320L), AppUIManager.getLabelText(281478301876318L), new Object[0]);
		
		if (result == 3) {
			applyChanges();
			
			this.dispose();

			super.okPressed();
		}
	}

	protected void cancelPressed() {
		this.dispose();
		super.cancelPressed();
	}

	/**
	 * Runs the deletion and turns a DeleteException thrown out of it into a log entry and an error
	 * box; per-item AppExceptions are handled inside deleteSelectedItems.
	 */
	private void applyChanges() {
		
		try {
			
			deleteSelectedItems();
			
		} catch (DeleteException de) {
			AppLog.log("GUI", de);
			AppMessageBox.showError("An error occurred blocking your selected items, please contact support for assistance.", de);
		}
	}
	
	/**
	 * Only reads the session's role info and its administrator flag; it releases no widgets or
	 * data, which close does instead.
	 */
	public synchronized void dispose() {
		AppRoleInfo roleInfo = AppUIManager.getSession().getRoleInfo();
		boolean isSysAdmin = roleInfo.isSystemAdministrator();
	}
	
	/**
	 * Disposes the tree and empties and nulls both scratch vectors before the base close. Nothing
	 * that uses childNodes or parentNodes may run afterwards, since both fields are then null.
	 */
	public boolean close() {
				
		if (deleteTree != null) {
			deleteTree.dispose();
			deleteTree = null;
		}
		if(childNodes != null){
			childNodes.clear();
			childNodes = null;
		}
		if(parentNodes != null){
			parentNodes.clear();
			parentNodes = null;
		}
		
		return super.close();
	}
	
	/**
	 * Depth-first search from parent for the node whose SWT tree item equals item; returns the
	 * first match, or null when item is null or not found.
	 */
	private AppTreeNode getTreeNode(AppTreeNode parent, TreeItem item){
		if(item == null){
			return null;
		}
		if(parent.getTreeItem().equals(item)){
			return parent;
		} else {
			for(AppTreeNode node:parent.getNodes()){
				AppTreeNode found = getTreeNode(node, item);
				if(found != null){
					return found;
				}
			}
		}
		return null;
	}
	
	/**
	 * Propagates a checkbox change: every descendant first takes the node's new state, then each
	 * ancestor is re-marked. Ancestors are walked from the direct parent up to root, the reverse
	 * of the order getParentNodes stores, so each level sees the updated state of the levels below
	 * it.
	 */
	private void treeviewAfterCheck(AppTreeNode node){
		synchronizeChildNodesChecked(node);
		if (node.getParentNode() != null)
		{
			parentNodes.removeAllElements();
			getParentNodes(node);
			for (int idx = parentNodes.size(); idx > 0; idx--)
			{
				markParentNode((AppTreeNode) parentNodes.elementAt(idx - 1));
			}
		}
	}
	
	/**
	 * Copies the node's current checked state to all its descendants and strips any "* " marker
	 * from the node and each descendant, because a uniform subtree is no longer partial.
	 */
	protected void synchronizeChildNodesChecked(AppTreeNode parentNode){
		boolean newCheckedState = parentNode.getChecked();
		removeAsteriskFromNodeText(parentNode);
		childNodes.removeAllElements();
		AppTreeNode[] childNodes = getChildNodes(parentNode);
		for(int i=0; i < childNodes.length; i++){
			childNodes[i].setChecked(newCheckedState);
			removeAsteriskFromNodeText(childNodes[i]);
		}
	}
	
	/**
	 * Replaces every asterisk in the text with a space and trims, so "* Data" becomes "Data"; an
	 * asterisk inside a name also becomes a space, so "A*B" becomes "A B".
	 */
	protected void removeAsteriskFromNodeText(AppTreeNode node){
		int asteriskIndex = node.getText().indexOf('*');
		if(asteriskIndex != -1){
			String oldText = node.getText();
			String newText = oldText.replace('*', ' ');
			newText = newText.trim();
			node.setText(newText);
		}
	}
	
	/**
	 * Re-marks one ancestor from the array getChildNodes returns, which is its descendants
	 * appended to whatever the shared vector already holds. None checked unchecks it and clears
	 * the marker; all checked on a grouping node checks it and clears the marker; otherwise it is
	 * unchecked and gets one "* " prefix, never a second. A node with an ID whose counted nodes
	 * are all checked falls to the last branch and ends unchecked and marked.
	 */
	protected void markParentNode(AppTreeNode parentNode)
	{
		AppTreeNode[] childNodes = getChildNodes(parentNode);
		if(childNodes.length > 0){
			int noOfChildNodesChecked = childNodesChecked(childNodes);
			if(noOfChildNodesChecked == 0){
				parentNode.setChecked(false);
				removeAsteriskFromNodeText(parentNode);
			} else if(noOfChildNodesChecked == noOfRealNodes && parentNode.getID() == null){
				parentNode.setChecked(true);
				removeAsteriskFromNodeText(parentNode);
			} else if(noOfChildNodesChecked > 0){
				parentNode.setChecked(false);
				if(parentNode.getText().indexOf('*') == -1){
					parentNode.setText("* " + parentNode.getText());
				}
			}
		}
	}
	
	/**
	 * Flags every entity in the object model through AppCacheManager.setAsUnFresh before
	 * populateTree reads the entities.
	 */
	private void forceEntityRefresh(){
		AppEntityInfo[] allEntities = AppObjectModel.getAllEntities();
		for(int i = 0; i<allEntities.length; i++){
			AppCacheManager.setAsUnFresh(allEntities[i].getID().longValue());
		}
	}

	/**
	 * Builds the whole tree in three sections under a root labelled with the product name from the
	 * version info: Logic with actions and rule nodes, Presentation with entity views, and Data
	 * with templates. Caption nodes made with containNoData true are grouping nodes with a null
	 * ID; entity and item nodes carry IDs so they can be ticked. Any exception propagates to
	 * createDialogArea and leaves the part already built.
	 */
	private void populateTree() throws Exception{
		
		this.forceEntityRefresh();
		
		AppEntityInfo[] allEntities = AppObjectModel.getAllEntities();
		
		// Build the root node
		Image image = getIconImage(AppVersionInfo.getApplAcronym());		
		AppTreeNode tnRoot = new AppTreeNode(deleteTree.getTreeViewer().getTree(), null, AppSystem.getVersionInfo().getProductName(), image, null);
		setRootNode(tnRoot);
				
		// select which nodes should be included/excluded
		AppTreeSelection sel = new AppTreeSelection();
		
		// Logic
		AppTreeNode tnBusinessLogic = addNode(tnRoot, 281478631063553L, true, sel);
		
		// Activation Rules
		addNode(tnBusinessLogic, 281478464602119L, sel);
		
		// Presentation
		AppTreeNode tnPresentation = addNode(tnRoot, 281478832259073L, true, sel);
		
		// Interface Type Views
		addViewNodes(tnPresentation, allEntities, sel);			
		sel = null;
		
		// Business Logic
		{
			// Actions
			{
				AppTreeNode tnActions = addNode(tnBusinessLogic, 2671706115L, true, null);
							
				// Overview Actions
				AppTreeNode tnOverviewActions = addNode(tnActions, 2720268301L, true, null);
				
				// Smart Actions
				AppTreeNode tnSmartActions = addNode(tnActions, 2720071686L, true, null);
								
				// Add nodes for overview & smart action
				AppTreeNode entityNode = null;
				// Each entity needs view permission, and then must be authorizable, or the user a
				// kernel designer, or it must be an abstract entity with views that is not used in
				// the designer, not detail-only and not a code.
				for (int i = 0; i < allEntities.length; i++) 
				{					
					AppEntityInfo entity = allEntities[i];
					
					if ( ! AppUIManager.getSession().getRoleInfo().viewAllowed(entity)) 
					{
						continue;
					}
					
					if (! (entity.isAuthorizable() || AppRoleInfo.isKernelDesigner() ||
						(	entity.isAbstract() && 
							AppUIManager.getDataViewManager().getViews(entity).length > 0 &&
							! entity.isUsedInDesigner() &&
							! entity.isOnlyDetail() &&
							! entity.isCode()
					))) 
					{
						continue;
					}
					
					long entityID = entity.getID().longValue();
					
					// Add entity to Overview Actions and process sub-actions
					Vector overviewEntityActions = BlockingManager.getInstance(false).getEntityActions(new AppOID(2720202755L), entity.getID());
					if (overviewEntityActions != null)
					{						
						// The node's label and icon come from the entity looked up by the filtered
						// value, which is this entity.
						FilteredView fv = new FilteredView(2720202755L, 416189L, entityID);
						entityNode = addNode(tnOverviewActions, fv , sel);
						if(entityNode != null)
							addActionNodes(entityNode, overviewEntityActions);
					}
					
					// Add entity to Smart Actions and process sub-actions
					Vector smartEntityActions = BlockingManager.getInstance(false).getEntityActions(new AppOID(416361L), entity.getID());
					if (smartEntityActions != null) {
						FilteredView fv = new FilteredView(416361L, 416189L, entityID);
						entityNode = addNode(tnSmartActions, fv , sel);
						if(entityNode != null)
							addActionNodes(entityNode, smartEntityActions);
					}
				}
			}
			
			// Advanced Rule Editor (part 1)
			AppTreeNode tnRuleManager = addNode(tnBusinessLogic, 4025024521L, true, sel);
		  AppTreeNode tnUIRuleManager = addNode(tnBusinessLogic, 281481308405948L, true, sel);
			
			// Advanced Rule Editor (part 2)
			AppEntityInfo entity = null;
			for (int i = 0; i < allEntities.length; i++)
			{				
				entity = allEntities[i];
				
				// Only master entities the user may view get rule nodes; the fourth argument
				// selects which rule lookup getData runs, and the attribute 0 makes FilteredView
				// store a null attribute. A node appears only when getData finds at least one
				// rule.
				if (AppUIManager.getSession().getRoleInfo().viewAllowed(entity) && entity.isMaster()) 
				{
					addNode(tnRuleManager, new FilteredView(281481595191297L, 0, entity.getID().longValue()), sel, 281481595191297L);  // New entity view
                	addNode(tnUIRuleManager, new FilteredView(281481206431748L, 0, entity.getID().longValue()), sel, 281481206431748L);  // New entity view
				}
			}
		}
		
		// Data
		{
			// Data
			AppTreeNode tnData = addNode(tnRoot,281478832259074L , true, sel);

			// Templates
			AppTreeNode tnTemplates = addNode(tnData, 81705L, true, sel);			
			
			// Add Templates and process sub-templates
			for (int i = 0; i < allEntities.length; i++) 
			{
				AppEntityInfo entity = allEntities[i];
				long entityID = entity.getID().longValue();

				// A null template vector skips the entity; otherwise its node is added and filled
				// with template leaves.
				Vector entityTemplates = BlockingManager.getInstance(false).getEntityTemplates(entity.getID());				
				if (entityTemplates != null)
				{					
					FilteredView fv = new FilteredView(81687L, 81692L, entityID);
					AppTreeNode entityNode = addNode(tnTemplates, fv, sel);
					if(entityNode != null){
						addTemplateNodes(entityNode, entityTemplates);
						// An entity whose templates were all skipped has its node removed.
						if(entityNode.getNodes().length==0){
							//don't add property to one that has no locations
							entityNode.getTreeItem().dispose();
						}
					}						
				}	
				// Scrolls the root item into view; this runs once per entity inside the loop.
				deleteTree.getTreeViewer().getTree().showItem(getRootNode().getTreeItem());
			}
		}
	}	
	
	/**
	 * Resolves a 16-pixel image from the application image provider after dropping a trailing
	 * ".ico", so "app.ico" is looked up as "app"; a null or empty name gives no image.
	 */
	private Image getIconImage(String imageName) {
		if (imageName == null || imageName.length() == 0) {
			return null;
		}
		
		String name = imageName;
		
		if(name.endsWith(".ico")) {
			name = name.substring(0, name.length() - 4);
		}
		
		return AppUIManager.getImageProvider().getImage(name, 16);
	}

	/**
	 * Adds one leaf per action, in vector order, with the action's ID and a name read from its
	 * attribute value; a null vector adds nothing.
	 */
	protected void addActionNodes(AppTreeNode parentNode,Vector actions)
	{
		if( actions != null){
			Enumeration actionEnum = actions.elements();
			while (actionEnum.hasMoreElements()) {
				IAppEntity action = (IAppEntity) actionEnum.nextElement();
				String name = (String) action.getValue(281478465519712L);
				new AppTreeNode(parentNode, action.getID(), name, null, null);		
			}	
		}
	}
	
	/**
	 * Adds one leaf per template with its ID and name, skipping any template named "LOCALIZATION";
	 * if every template is skipped the entity node has no children and populateTree disposes it.
	 */
	protected void addTemplateNodes(AppTreeNode parentNode,Vector templates)
	{
		if( templates != null){
			Enumeration templateEnum = templates.elements();
			while (templateEnum.hasMoreElements()) {
				IAppEntity template = (IAppEntity) templateEnum.nextElement();
				String name = (String) template.getValue(81694L);
				if(name.equals("LOCALIZATION"))
					continue;
				new AppTreeNode(parentNode, template.getID(), name,  null, null);				
			}
		}
	}
	
	/**
	 * Adds a views caption, then one node per viewable entity not used in the designer, holding a
	 * leaf per view of the listed types that the data view manager resolves. The entity node is
	 * made on the first resolvable view, so an entity whose view IDs all resolve to null gets no
	 * node. A view with dependencies gets a "[HAS n RELATED ITEMS]" suffix and is scrolled into
	 * view.
	 */
	protected void addViewNodes(AppTreeNode parentNode, AppEntityInfo[] allEntities, AppTreeSelection sel) 
	{
		AppTreeNode tnViews = addNode(parentNode, 1000052L, true, sel);
		
		for (int i = 0; i < allEntities.length; i++) {

			// this is the entity of the current parent view
			AppEntityInfo entity = allEntities[i];

			if (! AppUIManager.getSession().getRoleInfo().viewAllowed(entity) || entity.isUsedInDesigner()) {
				continue;
			}
			
			int[] viewTypes = {1, 2, 3, 4, 5, 6, 7, 8};

			AppOID[] viewIDs = AppViews.getEntityViewIDs(entity.getID(), viewTypes);

			if (viewIDs.length > 0) {

				AppTreeNode entityNode = null;
				
				IAppViewInfo view;
				for (int k = 0; k < viewIDs.length; k++) {
					
					view = AppUIManager.getDataViewManager().getView(viewIDs[k]);
					
					if (view != null) {
						
						if(entityNode == null)
						{
							entityNode = addNode(tnViews, entity.getText(), new AppDataViewViewInfo(281478530138201L, 281478530138208L, entity.getID()), entity.getIconName(), null);					
						}

						String name = view.toString();
						// mark the node if the view has related items
						int noOfDependencies = getNumberOfDependencies(view.getID(), AppViews.getSingleton().getEntityID());
						if(noOfDependencies>0)
							name = name + " [HAS " + noOfDependencies + " RELATED ITEMS]";
						AppTreeNode viewNode = new AppTreeNode(entityNode, view.getID(), name, null,null);
						if(noOfDependencies>0)
							deleteTree.getTreeViewer().getTree().showItem(viewNode.getTreeItem());
					}
				}
			}
		}
	}
	
	/**
	 * Counts rows in the item's dependency set, taking the item from BlockingManager or, when
	 * absent there, opening it through the given entity home. Rows whose first field is "Role" or
	 * "Item" are counted apart and added only when at least one "Item" row exists. Example: rows
	 * Role, Role, Other give 1; rows Role, Item, Other give 1 + 2 = 3. No item or no dependency
	 * set gives 0.
	 */
	private int getNumberOfDependencies(AppOID itemID, AppOID entityHomeID){
		int numberOfDependencies = 0;
		AppEntityHome home = AppUIManager.getSession().getEntityHome(entityHomeID);
		IAppEntity oItem = BlockingManager.getInstance(false).getItem(itemID);
		if(oItem == null){
			oItem = home.open(itemID, new AppAttributeSelection());
		}
		if(oItem!=null){
			IAppEntitySet	dependentSet = oItem.getDependencies();
			if(dependentSet!=null){
				AppRecordset rs = dependentSet.getRecordset();
				int numberOfRoles = 0;
				boolean addRoles = false;
				rs.moveFirst();
				while( !rs.getEOF()){
					AppField[] afs = rs.getFields();
					String entName = new String(afs[0].getString());
					if(entName.equals(ROLE)
					||	entName.equals(ITEM)
					){
						numberOfRoles++;
					} else {
						numberOfDependencies++;
					}
					if(entName.equals(ITEM)){
						addRoles = true;
					}
					rs.moveNext();
				}
				if(addRoles){
					// add roles to dependencies
					numberOfDependencies += numberOfRoles;
				}
			}
		}
		return numberOfDependencies;
	}

	/**
	 * Leaves the string as is when the platform line separator is CR LF; otherwise each carriage
	 * return becomes a space, so "a\r\nb" becomes "a \nb" on a LF platform.
	 */
	private String convertNewLines(String oldString){
		String sysDepSeperator = System.getProperty("line.separator");
		String newString = oldString;
		if(!sysDepSeperator.equals("\r\n")){
			newString = oldString.replace('\r', ' ');
		}
		return newString;
	}
	
	/**
	 * Finds every action in the action type's home whose attribute 416189 equals entityOID,
	 * reading two attributes, and adds one leaf per match named by its attribute value plus a
	 * related-item count when it has dependencies. Each match costs one open and one dependency
	 * lookup.
	 */
	protected void addActionNodes(long actionTypeOID, long entityOID, AppTreeNode parentNode) {

		// Get all the actions for the specified entity
		AppEntityHome home = AppUIManager.getSession().getEntityHome(actionTypeOID);

		AppAttributeSelection as = new AppAttributeSelection();
		as.putValue(416191L);
		as.putValue(281478465519712L);

		AppWhere where = new AppWhere(416189L, new AppOID(entityOID));
		IAppEntitySet set = home.find(as, where);

		AppOID[] idList = set.getIdList();
		// Add nodes to tree
		for (int i = 0; i < idList.length; i++) {

			IAppEntity action = set.open(idList[i], as);
			
			int noOfDependencies = getNumberOfDependencies(action.getID(), AppActions.getSingleton().getEntityID());
			String name = (String)action.getValue(281478465519712L);
			if(noOfDependencies>0)
				name = name + " [HAS " + noOfDependencies + " RELATED ITEMS]";
			AppTreeNode actionNode = new AppTreeNode(parentNode, idList[i], name, null, null);
			if(noOfDependencies>0)
				deleteTree.getTreeViewer().getTree().showItem(actionNode.getTreeItem());
		}
	}
	
	
	/**
	 * The view's entity must exist, pass sel and be viewable, and the parent must exist. Label and
	 * icon come from the entity looked up by the filtered value, not the view's entity, and a
	 * filtered value with no entity gives null. The node's data is the filtered view itself.
	 */
	private AppTreeNode addNode(AppTreeNode parent, IFilteredView filteredView, AppTreeSelection sel) {
		AppEntityInfo ei = filteredView.getEntityInfo();
		if (ei == null 
			|| (sel != null && !sel.allowEntity(ei)) 
			|| parent == null 
			|| !AppUIManager.getSession().getRoleInfo().viewAllowed(ei)) 
		{
			return null;
		}
		
		ei = AppObjectModel.getEntityInfo(filteredView.getFilteredValue() );
		if( ei != null){	
			Image image = getIconImage(ei.getIconName());
			return new AppTreeNode(parent, filteredView, ei.getText(),image, null);
		}
		return null;
	}
	
	/**
	 * Queries the view's entity home for rows whose attribute 21 matches rule IDs taken from the
	 * view's filtered attribute value; one entity value picks the AppDBRules lookup and another
	 * the AppUIRules lookup, and any other leaves the ID array null. The wait cursor closes in
	 * finally, even when the query throws. Returns null when the entity has no home.
	 */
	protected IAppEntitySet getData(IAppViewInfo vi, long entity)
	{
		IAppEntitySet data = null;
		
		try {
			AppCursor.openWaitCursor(getShell());
			AppEntityHome home = AppUIManager.getSession().getEntityHome(
					vi.getEntityInfo().getID());
			if (home != null) {
				AppAttributeSelection as = vi.toAttributeSelection();
				AppWhere where = new AppWhere();
				
				AppOID[] entityValues = null;
				
				if (entity == 281481595191297L){
					entityValues = AppDBRules.getRuleIDsFromAppEntity(vi.getFilteredAttributeValue());
				}
				
				if (entity == 281481206431748L){
					entityValues = AppUIRules.getRuleIDsFromAppEntity(vi.getFilteredAttributeValue());
				}
				AppWhere oWhere = new AppWhere(21L, entityValues);
				where.merge(oWhere);
				data = home.find(as, where);
			}
		} finally {
			AppCursor.closeWaitCursor(getShell());
		}
			
		return data;
	}


	/**
	 * Adds a grouping node with a null ID and the named icon; returns null without a parent.
	 */
	private AppTreeNode addNode(AppTreeNode parent, String label, String icon) {
		if (parent != null) {
			Image image = getIconImage(icon);
			return new AppTreeNode(parent, null, label, image, null);
		}
		return null;
	}
	
	/**
	 * Adds a node whose data is the given view info, or returns null without a parent.
	 */
	private AppTreeNode addNode(AppTreeNode parent, String label, IAppViewInfo viewInfo, String icon, AppTreeSelection sel) {
		if (parent != null) {
			Image image = getIconImage(icon);
			return new AppTreeNode(parent, viewInfo, label, image, null);
		}
		return null;
	}
	
	/**
	 * creates a tree node for acap captions
	 * @param parent 
	 * @param labelID 
	 */
	private AppTreeNode addNode(AppTreeNode parent, long labelID, IAppViewInfo viewInfo, String icon, AppTreeSelection sel) {
		// When a selection is given, the label ID must be allowed in it, else no node is made.
		if (sel != null && !sel.contains(labelID)) {
			return null;
		}
		return addNode(parent, AppUIManager.getCaptionText(labelID, false), viewInfo, icon, sel);
	}
	
    
	/**
	 * View info with a fixed type of 8, a validate that always passes and DummyViewer as its
	 * viewer class; its constructor reads the current session's role info.
	 */
	public static class DummyViewInfo extends AppAbstractViewInfo {

		public static class TypeInfo extends AppAbstractViewInfo.TypeInfo {

			public Class getViewerClass() {
				return DummyViewer.class;
			}
		}

		public DummyViewInfo() {
			super(new AppOID(2L), new AppOID(
					4553900034L), AppUIManager.getSession().getRoleInfo());
		}

		public int getType() {
			return 8;
		}

		public boolean validate() {
			return true;
		}

	}
	
	/**
	 * Viewer whose load, refresh, reload and clearAll do nothing; it only keeps the view info set
	 * on it.
	 */
	public static class DummyViewer extends AppAbstractView {

		private IAppViewInfo viewInfo;

		public DummyViewer(Composite parent, int style) {
			super(parent, style);
		}

		public DummyViewer(Composite parent) {
			super(parent);
		}

		public void clearAll() {
			// DUMMY
		}

		public IAppViewInfo getViewInfo() {
			return viewInfo;
		}

		public void load() {
			// DUMMY
		}

		public void refresh() {
			// DUMMY
		}

		public void reload() {
			// DUMMY
		}

		public void setViewInfo(IAppViewInfo viewInfo) {
			this.viewInfo = viewInfo;
		}
	}
	
	
	/**
	 * creates a tree node for an entity
	 * @param parent 
	 * @param entityID 
	 */
	private AppTreeNode addNode(AppTreeNode parent, long entityID, AppTreeSelection sel) {
		AppEntityInfo ei = AppObjectModel.getEntityInfo(new AppOID(entityID));
		// When sel is set a banned entity gives null; the node's data is the entity info and its
		// label the entity's text.
		if ( (sel != null && !sel.allowEntity(ei)) || parent == null || !AppUIManager.getSession().getRoleInfo().viewAllowed(ei)) {
			return null;
		}
		Image image = getIconImage(ei.getIconName());
		return new AppTreeNode(parent, ei, ei.getText(), image, null);
	}
	
	
	
	/**
	 * creates a tree node for acap captions
	 * @param parent 
	 * @param labelID 
	 */
	private AppTreeNode addNode(AppTreeNode parent, long labelID, boolean containNoData, AppTreeSelection sel) {
		// get the image from the acap-caption
		Image icon = AdminConsoleTreeIcon.getIconForLabel(labelID);
		return addNode(parent, labelID, icon, containNoData, sel);
	}

	/**
	 * creates a tree node for acap captions
	 * @param parent 
	 * @param labelID 
	 */
	private AppTreeNode addNode(AppTreeNode parent, long labelID, Image image, boolean containNoData, AppTreeSelection sel) {
		// Parsed as (sel set and label not allowed) or no parent, so a null parent always gives
		// null. With containNoData true the node gets a null ID and is a grouping node; otherwise
		// its ID is the label ID.
		if (sel != null && !sel.contains(labelID) || parent == null) {
			return null;
		}
		return new AppTreeNode(parent, containNoData ? null : new AppOID(labelID), AppUIManager.getCaptionText(labelID,false),
				image, null);
	}

		
	/**
	 * creates a new tree node filtered by entity and filter, with a child node per rule found.
	 * @param parent the parent node
	 * @param filteredView the entity, filter attribute and filter value to use
	 * @param sel the selection of allowed entities, or null for all
	 * @param entity the id selecting which rules (db or ui) to look up
	 * @return the new node, or null if nothing was added
	 */
	private AppTreeNode addNode(AppTreeNode parent,IFilteredView filteredView, AppTreeSelection sel, long entity) {
		if(parent == null){
			return null;
		}
		AppEntityInfo ei = filteredView.getEntityInfo();
		if (ei == null 
			|| (sel != null && !sel.allowEntity(ei)) 
			|| !AppUIManager.getSession().getRoleInfo().viewAllowed(ei)) 
		{
			return null;
		}
		//this is the entity that represents the filtered value
		ei = AppObjectModel.getEntityInfo(filteredView.getFilteredValue());
		
		if( ei == null){
			return null;
		}

		//get view to use
		IAppViewInfo vi = AppUIManager.getDataViewManager().getActiveView(filteredView.getEntityInfo());
		if (vi == null) {
			vi = AppUIManager.getDataViewManager().getDefaultView(filteredView.getEntityInfo());
		}
		
		vi.setFilter(filteredView.getAttribute(), filteredView.getFilteredValue());
		
		IAppEntitySet data = getData(vi, entity);
		AppOID[] ids = data.getIdList();
		// No matching rules means no node at all for this entity.
		if (ids.length == 0) {
			return null;
		}
		Image image = getIconImage(ei.getIconName());
		AppTreeNode tn = new AppTreeNode(parent, filteredView,
				ei.getText(), image, null);
		
		AppAbstractRuleInfo rule = null;
		for(int i = 0; i<ids.length; i++){
			
			String name = null;
			
			// Each ID is named from AppDBRules when found there, otherwise from AppUIRules.
			if(AppDBRules.getRule(ids[i])!=null){
				
				rule = AppDBRules.getRule(ids[i]);
				name = rule.getName();
			}
			else{
				rule = AppUIRules.getRule(ids[i]);
				name = rule.getName();
			}			
			
			new AppTreeNode(tn, ids[i], name,  null, null);			
		}
		return tn;
	}
	
	/**
	 * Holds label IDs allowed for caption nodes and entity IDs barred from entity nodes; only key
	 * presence is checked, never the stored values.
	 */
	static class AppTreeSelection {
		
		AppHashTable bannedEntities = new AppHashTable();
		AppHashTable allowedIds = new AppHashTable();
		AppHashTable partialIds = new AppHashTable();

		public AppTreeSelection() {
			allowedIds.put(new AppOID(281482637017105L), null);
			allowedIds.put(new AppOID(281478631063553L), null);
			allowedIds.put(new AppOID(4025024521L), null);
			allowedIds.put(new AppOID(281481308405948L), null);
			allowedIds.put(new AppOID(415961L), null);
			allowedIds.put(new AppOID(2671706115L), null);
			allowedIds.put(new AppOID(2720268301L), null);
			allowedIds.put(new AppOID(2720071686L), null);
			allowedIds.put(new AppOID(281478832259074L), null);
			allowedIds.put(new AppOID(281479426868606L), null);			
			allowedIds.put(new AppOID(281478807028183L), null);
			allowedIds.put(new AppOID(281478807028206L), null);
			allowedIds.put(new AppOID(81705L), null);
			allowedIds.put(new AppOID(281480777629712L), null);
			allowedIds.put(new AppOID(1083310084L), null);
			allowedIds.put(new AppOID(4490985475L), null);
			allowedIds.put(new AppOID(281484122915549L), null);
			allowedIds.put(new AppOID(281478739984466L), null);
			allowedIds.put(new AppOID(381184L), null);
			allowedIds.put(new AppOID(1000073L), null);
			allowedIds.put(new AppOID(281483904942814L), null);
			allowedIds.put(new AppOID(281483905008349L), null);
			allowedIds.put(new AppOID(281478832259073L), null);
			allowedIds.put(new AppOID(102160L), null);
			allowedIds.put(new AppOID(1000052L), null);
			allowedIds.put(new AppOID(281479174160385L), null);
			allowedIds.put(new AppOID(639827970L), null);
			allowedIds.put(new AppOID(281481481158663L), null);
			allowedIds.put(new AppOID(202L), null);
			allowedIds.put(new AppOID(281479174160387L), null);
			allowedIds.put(new AppOID(555679767L), null);
			allowedIds.put(new AppOID(281478832259075L), null);
						
			bannedEntities.put(new AppOID(4046520321L), null);
			bannedEntities.put(new AppOID(281481144696833L), null);
			bannedEntities.put(new AppOID(281478464602119L), null);
		}

		/**
		 * A null entity is never allowed.
		 */
		public boolean allowEntity(AppEntityInfo ei) {
			if (ei != null) {
				return !bannedEntities.containsKey(ei.getID());
			}
			return false;
		}

		/**
		 * True when the ID is a key in allowedIds or partialIds.
		 */
		public boolean contains(AppOID id) {
			if (allowedIds.containsKey(id)) {
				return true;
			}
			if (partialIds.containsKey(id)) {
				return true;
			}
			return false;
		}

		public boolean contains(long id) {
			return contains(new AppOID(id));
		}
	}
	
	/**
	 * Describes a node backed by an entity filtered on one attribute and value; the addNode
	 * overloads check permissions on the entity and take the label from the filtered value.
	 */
	private interface IFilteredView {
		public AppEntityInfo getEntityInfo();
		public AppOID getAttribute();
		public AppOID getFilteredValue();
	}
	
	/**
	 * Resolves the entity info once at construction; an attribute of 0 or less is stored as null,
	 * as for the rule nodes, which pass 0, and entityLong keeps the raw entity ID.
	 */
	private static class FilteredView implements IFilteredView{
		
		private final AppOID attribute;
		private final AppEntityInfo entity;
		private final AppOID filteredValue;
		private final long entityLong;
		
		public FilteredView(long entity, long attribute, long filteredValue) {
			super();
			this.entityLong = entity;
			this.entity = AppObjectModel.getEntityInfo(new AppOID(entity));
			this.attribute = attribute > 0 ? new AppOID(attribute) : null;
			this.filteredValue = new AppOID(filteredValue);
		}

		public long getEntityLong() {
			return entityLong;
		}

		public AppOID getAttribute() {
			return attribute;
		}

		public AppEntityInfo getEntityInfo() {
			return entity;
		}

		public AppOID getFilteredValue() {
			return filteredValue;
		}
		
	}
    
    public static void main(final String[] args) throws Exception {
		
	}

}
