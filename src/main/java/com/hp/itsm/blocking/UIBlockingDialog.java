package com.hp.itsm.blocking;

import com.hp.ifc.rep.AppCacheManager;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.AppRoleInfo;
import com.hp.ifc.rep.rules.AppAbstractRuleInfo;
import com.hp.ifc.rep.rules.dbrules.AppDBRules;
import com.hp.ifc.rep.rules.uirules.AppUIRules;
import com.hp.ifc.rep.views.AppAbstractViewInfo;
import com.hp.ifc.rep.views.AppTreeViewInfo;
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
import com.hp.ifc.ui.cpl.AppSortedTableViewInfo;
import com.hp.ifc.util.AppHashTable;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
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

/**
 * Defines the Blocking Manager Dialog.
 */
public class UIBlockingDialog extends AppDialog
{
	/**
	 * The entity OID for General Checklists. 
	 */	
	private static final long 		lGeneralCheclistEntOID 		= 281483905008349L;

	/**
	 * The entity OID for Analyze Data views. 
	 */	
	private static final long 		lAnalyzeDataEntOID 			= 281482637017104L;

	/**
	 * The entity OID for Classifications. 
	 */	
	private static final long 		lClassificationCheclistEntOID = 1103560705L;

	/** 
	 * Entity OID for e-mail host names.
	 */
	private static final long 		lEmailHostnameDefEnt		= 281481769713671L;

	/** 
	 * Entity OID for free days.
	 */
	private static final long 		lFreeDayDefEnt				= 2662137862L;

	/** 
	 * Entity OID for incidents.
	 */
	private static final long 		lIncidentDefEnt				= 743309320;

	/** 
	 * Entity OID for incident priority duration settings.
	 */
	private static final long 		lIncPriorityDurationSettingDefEnt = 427239;

	/** 
	 * Entity OID for organizations.
	 */
	private static final long 		lOrganizationDefEnt			= 555155488L;

	/** 
	 * Entity OID for service call priority duration settings.
	 */
	private static final long 		lScPriorityDurationSettingDefEnt = 427236;

	/** 
	 * Entity OID for service calls.
	 */
	private static final long 		lServicecallDefEnt			= 563019801L;

	/**
	 * The entity OID for Service Checklists. 
	 */	
	private static final long 		lServiceCheclistEntOID 		= 281483905008350L;

	/** 
	 * Entity OID for service levels.
	 */
	private static final long 		lServiceLevelDefEnt			= 743309320L;

	/** 
	 * Entity OID for SLAs.
	 */
	private static final long 		lSLADefEnt					= 281478453133419L;

	/** 
	 * Entity OID for telephone types.
	 */
	private static final long 		lTelephoneTypeDefEnt		= 76759L;

	private Vector 			childNodes = new Vector();	// Vector of AppTreeNodes
	private Vector 			parentNodes = new Vector();	// Vector of AppTreeNodes
	private int         	noOfRealNodes = 0;			// Number of nodes excluding ParentNodes which have Child Nodes
	private AppTreeView	blockTree = null;	// visual representation of information

	private Composite panelHideTree;
	private AppTreeNode tnRoot;
		
	/**
	 * Constructor
	 * @param shell The parent dialog.
	 */	
	public UIBlockingDialog(Shell shell)
	{
		super(shell);

		// Resizable, with maximize and minimize buttons.
		setShellStyle(SWT.MAX | SWT.MIN | SWT.RESIZE);

		// Refreshed before the tree is built so the blocked states read during populateTree are
		// current.
		BlockingManager.refresh(true);
		
		setText(AppUIManager.getLabelText(281478301876302L));
	}
	/**
	 * Returns the preferred dialog size.
	 */
	protected Point getPreferedSize()
	{
		// 640 by 480 pixels.
		return new Point(640, 480);
	}
	/**
	 * {@inheritDoc}
	 */
	protected Control createDialogArea(Composite parent)
	{
		Composite top = new Composite(parent, SWT.NONE);

		top.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	    top.setLayout(new FillLayout());
		
	    SashForm sash = new SashForm(top, SWT.NONE);
	    		
		blockTree = new AppTreeView(sash, SWT.BORDER | SWT.CHECK);
		blockTree.setMultiSelect(true);

		panelHideTree = new Composite(sash, SWT.NONE);

		// Maximizing the tree hides the second sash panel, which only hosts the tree views that
		// addCodes builds to copy hierarchical codes from.
		sash.setMaximizedControl(blockTree);

		// Add A Listener that ensures check boxes are sync'ed		
		Tree tree = blockTree.getTreeViewer().getTree();

		tree.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// Only Handle SWT.CHECK events
				if (e.detail == SWT.CHECK)
				{
					// e.item is the toggled TreeItem. It is mapped back to its node by a depth
					// first search from the root, and items not found are ignored.
					TreeItem item = (TreeItem) e.item;
					AppTreeNode node = UIBlockingDialog.this.getTreeNode(tnRoot, item);
					if (node != null) treeviewAfterCheck(node);
				}
			}
		});

		try
		{
			// A failure here is logged and shown, and the dialog still opens with whatever part of
			// the tree was built. setParentsChecked below derives group checks and '*' markers from
			// the states set while populating, so it must run after this.
			populateTree();
		}
		catch (Exception e)
		{
			AppLog.log("GUI", e);
			AppMessageBox.showError("An error initialising Selective Blocking, please contact Serviced Desk support for assistance.", e);
		}

		//Sync parent node with blocking status
		setParentsChecked(tnRoot);

		return top;
	}

	/**
	 * Removes a child node from a treeview
	 * @param parentNode		- Top node, the one whose child node will be removed
	 * @param childText 		- The string text which identifies the node to remove
	 */
	private void removeNode(TreeItem parentNode, String childText)
	{
		// Matches children by exact label text and stops at the first match, which is removed
		// from the tree.
		TreeItem[] children = parentNode.getItems();
		TreeItem childNode = null;
		
		for (int i=0;i<children.length;i++)
		{		
			childNode = children[i];
			
			if (childNode.getText().equals(childText))
			{
				childNode.dispose();
				break;
			}						
		}		
	}
		
	/**
	 * Mark the parent node as checked if all it's children are
	 * checked.
	 * @param parentNode Node for which the children will be checked
	 */
	protected void setParentsChecked(AppTreeNode parentNode)
	{
		int noOfChildNodesChecked = -1;
		
		childNodes.removeAllElements();
		
		AppTreeNode []childNodesArr 	= getChildNodes(parentNode);

		// Token node to check
  		if (childNodesArr.length > 0)
  		{
  			// A group whose descendants all lack IDs has zero checked and zero real nodes, so 0
  			// equals 0 and it counts as fully checked.
  			noOfChildNodesChecked = childNodesChecked(childNodesArr);

  			// All checked subnodes?
  			if (noOfChildNodesChecked == noOfRealNodes && parentNode.getID() == null)
  			{  				
				// Token sub node to check
				parentNode.setChecked(true);							
  			}
  			else
  			{
  				// This branch is reached by partial selections and also by nodes with an ID whose
  				// real descendants are all checked. Either way, any node with at least one checked
  				// descendant gets the "* " marker, prepended whether or not one is already there.
  				if (noOfChildNodesChecked > 0)
  				{
  					// Add an asterix to the start of the node text
  					parentNode.setText("* " + parentNode.getText());
  				}
  			}
  		}

  		//If there are no child nodes then this could be removed from the treeview
    	if (childNodesArr.length == 0 && parentNode.getID() == null)
    		removeNode(parentNode.getParentNode().getTreeItem(), parentNode.getText());
		
    	// Token node to check
    	AppTreeNode []nodes = parentNode.getNodes();
  		for (int i = 0; i < nodes.length; i++)
  			setParentsChecked(nodes[i]);
	}

	/**
	 * Counts the checked nodes of a given array, skipping nodes without an ID
	 * (this will not recurse through any child of child nodes).
	 * @param childNodes
	 * @return Number of those child nodes that are checked
	 */
	protected int childNodesChecked(AppTreeNode []childNodes)
	{
		int noOfNodesChecked = 0;
		// noOfRealNodes is reset and recounted here as a side effect. setParentsChecked and
		// markParentNode compare against it right after this call, so nothing may call this in
		// between.
		noOfRealNodes = 0;
		
		for (int i = 0; i < childNodes.length; i++)
		{
			// Nodes without an ID are grouping labels, not blockable items, so they count neither
			// as checked nor as real nodes.
			if (childNodes[i].getID() != null)
			{
				if (childNodes[i].getChecked())
					noOfNodesChecked++;

				noOfRealNodes++;
			}			
		}
		return noOfNodesChecked;
	}

	/**
	 * Applies the checked state of every node with an ID to the blocking manager.
	 */
	protected void blockSelectedItems() throws BlockException
	{
		try
		{
			AppCursor.openWaitCursor(getShell());

			childNodes.removeAllElements();

			AppTreeNode []allChildNodes = getChildNodes(tnRoot);

			// Block or unblock each node according to its checked state
			BlockingManager bm = BlockingManager.getInstance();

			AppOID itemID = null;

			for (int i = 0; i < allChildNodes.length; i++)
			{
				// Every node with an ID is sent, checked or not, so unchecking an item unblocks
				// it.
				itemID = allChildNodes[i].getID();

				// Can be null if a parent node
				if (itemID != null)
					bm.block(itemID, allChildNodes[i].getChecked());
			}
		}
		catch (Exception exc)
		{
			// Only the message is kept; the original exception and its stack are dropped.
			throw new BlockException(exc.getMessage());
		}
		finally
		{
			AppCursor.closeWaitCursor(getShell());
		}

		// Reload the data views
		AppUIManager.getDataViewManager().init();

		int itemsNotDestroyed = failedToDestroy.size();

		for (int i=0; i<itemsNotDestroyed; i++)
		{
			IAppEntity entity = (IAppEntity) failedToDestroy.elementAt(i);
		}
	}

	/**
	 * Destroys the template with the given ID, recording it if that fails.
	 */
	private void deleteItem(AppOID id)
	{
		BlockingManager bm = BlockingManager.getInstance();

		// Only templates are destroyed. A failure is recorded in failedToDestroy instead of
		// propagating, and deletedTemplateCount counts successes only.
		if (bm.isTemplate(id))
		{
			IAppEntity template = bm.getTemplate(id);
			
			try
			{
				template.destroy(false);
				deletedTemplateCount++;
			}
			catch (Exception e)
			{
				failedToDestroy.addElement(template);			
			}						
		}
	}

	int deletedViewCount = 0;
	int deletedActionCount = 0;
	int deletedTemplateCount = 0;

	//For error reporting on deleting templates
	Vector failedToDestroy = new Vector();

	/**
	 * Method which recurses through children and marks the children as
	 * blocked if they have been previously blocked.
	 * @param parentNode The top node for which children will be examined.
	 */
	protected void setChildNodeBlocked(AppTreeNode parentNode)
	{
		BlockingManager blockingManager = BlockingManager.getInstance();

		AppTreeNode []nodes = parentNode.getNodes();

		if (nodes.length > 0)
		{
			for (int i = 0; i < nodes.length; i++)
			{
				AppTreeNode atn = nodes[i];

				// check children nodes before updating this one
				setChildNodeBlocked(atn);

				// Codes are looked up first, then locations. Kernel-blocked codes also show as
				// checked. A node that is neither a code nor a location keeps its current checked
				// state.
				IAppEntity blockObject = blockingManager.getCode(atn.getID());

				boolean blocked = false;

				if (blockObject != null)
				{
					blocked = blockingManager.isCodeBlocked(blockObject);
					if (!blocked) blocked = blockingManager.isKernelCodeBlocked(blockObject);

					atn.setChecked(blocked);
				}
				else
				{
					// Check if Location
					blockObject = blockingManager.getLocation(atn.getID());

					if (blockObject != null)
					{
						atn.setChecked(blockingManager.isLocationBlocked(blockObject));
					}
				}
			}
		}
	}

	private Image getIconImage(String imageName)
	{
		if (imageName == null || imageName.length() == 0)
		{
			return null;
		}
		else
		{
			String name = imageName;

			// Only a lowercase ".ico" suffix is stripped, so "foo.ico" is requested as "foo" at 16
			// pixels. Null or empty names give no image.
			if (name.endsWith(".ico"))
			{
				name = name.substring(0, name.length() - 4);
			}

			return AppUIManager.getImageProvider().getImage(name, 16);
		}
	}

	/**
	 * Pastes the clone SWT tree items under the specified parent node
	 * @param from the SWT tree item to clone
	 * @param to clone under this node
	 */
	private void copyTreeItems(TreeItem from, AppTreeNode to)
	{
		if (from == null)
		{
			return;
		}

		Object key = from.getData();

		Object data = from.getData();

		// Tree view items carry a model element wrapper. Its key and data are unwrapped so the
		// copy holds the same key and payload as the source; without a wrapper, the raw item data
		// serves as both.
		if (data instanceof AppTreeView.TreeViewModelElement)
		{
			key = ((AppTreeView.TreeViewModelElement) key).getKey();
			data = ((AppTreeView.TreeViewModelElement) data).getData();
		}

		// Construct a new node with the same properties as the
		// from array
		AppTreeNode child = new AppTreeNode(to, key, from.getText(), from.getImage(), data);

		// Now copy any of its children
		for (TreeItem item : from.getItems())
		{
			copyTreeItems(item, child);
		}
	}

	protected void addCodes(AppTreeNode parentCodeNode)
	{
		BlockingManager blockingManager = BlockingManager.getInstance();

		// The node's key must be an entity info, as set by the entity ID overload of addNode.
		// Nodes with no key are skipped.
		AppEntityInfo ei = (AppEntityInfo) parentCodeNode.getKey();

		if (ei == null)
			return;

		// Clear the application cache if the entity is a cached entity
		// as we might have added info recently
		if (ei.isCached())
		{
			// Marked unfresh so records added since the cache was filled appear in the list.
			AppCacheManager.setAsUnFresh(ei.getID().longValue());
		}

		IAppViewInfo viewInfo = null;

		// Get the default view for the code
		if (ei.getParentAttributeID() != null && ei.isCode())
		{
			// Codes with a parent attribute are hierarchical and shown as a tree, codes with an
			// ordering attribute as a sorted table, and all others use the entity's default view.
			viewInfo = new AppTreeViewInfo(ei.getID(), ei.getID(), AppUIManager.getSession().getRoleInfo());
		}
		else if (ei.getOrderingAttributeID() != null && ei.isCode())
		{
			// ordered list view
			viewInfo = new AppSortedTableViewInfo(ei);
		}
		else
			viewInfo = AppUIManager.getDataViewManager().getDefaultView(ei);

		// Hierarchical codes are copied from a hidden tree view
		if (ei.getParentAttributeID() != null && ei.isCode())
		{
			// Built in the hidden panel only to load the hierarchy; its items are then copied
			// under parentCodeNode.
			AppTreeView treeView = new AppTreeView(panelHideTree);
			
			treeView.setIncludeTopNode(true);

			// Set the viewInfo for the tree
			treeView.setViewInfo(viewInfo);

			// Expand the tree 
			treeView.load();
			
			treeView.refreshAsync();
							        	
			Tree tree = treeView.getTreeViewer().getTree();

			for (TreeItem item : tree.getItems())
			{
				copyTreeItems(item, parentCodeNode);
			}
			
			// Initialize blocked attributes
			for (AppTreeNode tn : parentCodeNode.getNodes())
			{
				try
				{
					// Only top-level copied nodes with an ID get their own state set here. Their
					// descendants are set by setChildNodeBlocked.
					if (tn.getID() != null)
					{
						// reset blocking status
						setChildNodeBlocked(tn);
						
						boolean blocked = false;

						if (blockingManager.isCode(tn.getID()))
						{
							IAppEntity code = blockingManager.getCode(tn.getID());
							blocked = blockingManager.isCodeBlocked(code);
							if (!blocked) blocked = blockingManager.isKernelCodeBlocked(code);
						}
						else if (blockingManager.isLocation(tn.getID()))
						{
							IAppEntity location = BlockingManager.getInstance().getLocation(tn.getID());
							blocked = blockingManager.isLocationBlocked(location);
						}
						else
						{
							throw new Exception("Failed to add code node: " + tn.getText() +
									" - Unknown code type.");
						}

						tn.setChecked(blocked);
					}
				}
				catch(Exception exc)
				{
					// An error on one node is logged and shown, and the loop goes on with the next
					// node.
					AppLog.log("GUI", exc);
					AppMessageBox.showError("An error initialising Selective Blocking, please contact Serviced Desk support for assistance.", exc);
				}
			}
		}
		else
		{
			// Get all records for this code
			AppEntityHome home = AppUIManager.getSession().getEntityHome(ei.getID());
			AppAttributeSelection as = viewInfo.toAttributeSelection();

			// An empty where clause returns every record of the code entity.
			AppWhere where = new AppWhere();

			IAppEntitySet data = home.find(as, where);

			AppOID[] ids = data.getIdList();

			for (int i = 0; i < ids.length; ++i)
			{
				// Records the blocking manager does not return as codes are left out of the tree.
				IAppEntity code 	= blockingManager.getCode(ids[i]);

				// prevent NPE
				if(code != null)
				{
					String codeName = (String)code.getValue(281478465519712L);

					boolean blocked = blockingManager.isCodeBlocked(code);
					if (!blocked) blocked = blockingManager.isKernelCodeBlocked(code);

					AppTreeNode codeNode = new AppTreeNode(parentCodeNode, ids[i], codeName, null, code);

					// Set the state of the code
					codeNode.setChecked(blocked);
				}
			}
		}
	}

	/**
	 * Collects every descendant of the node depth first, each child after its own descendants, and
	 * appends them to the shared childNodes vector. The returned array is a copy of the whole
	 * vector, so callers must clear childNodes first or earlier results are mixed in. For a root
	 * with child A (holding A1) and child B, the result is A1, A, B.
	 */
	public final AppTreeNode[] getChildNodes(AppTreeNode parentNode)
	{
		AppTreeNode []nodes = parentNode.getNodes();
				
		if (nodes != null)
		{
			for (int i = 0; i < nodes.length; i++)
			{
				getChildNodes(nodes[i]);
				childNodes.addElement(nodes[i]);
			}
			
			AppTreeNode []appTreeNodes = new AppTreeNode[childNodes.size()];
			childNodes.copyInto(appTreeNodes);
			return appTreeNodes;			
		}
		
		return null;
	}
	
	/**
	 * Appends every ancestor of the node to the shared parentNodes vector, root first, and leaves
	 * out the node itself, so callers clear the vector beforehand. For a node C under B under the
	 * root A, the result is A, B.
	 */
	public final AppTreeNode[] getParentNodes(AppTreeNode node)
	{
		AppTreeNode parentNode = node.getParentNode();
		
		if (parentNode != null)
		{
			getParentNodes(parentNode);
			parentNodes.addElement(parentNode);
		}	
		
		AppTreeNode []appTreeNodes = new AppTreeNode[parentNodes.size()];
		parentNodes.copyInto(appTreeNodes);
		return appTreeNodes;
	}

	/**
	 * Asks for confirmation, then applies the blocking changes.
	 */
	protected void okPressed()
	{
		int result = AppMessageBox.showConfirm(AppUIManager.getLabelText(281478301876306L),
				AppUIManager.getLabelText(281478301876304L), new Object[0]);
		
		// Only confirm result 3 applies the changes and closes. Any other result keeps the dialog
		// open with nothing applied.
		if(result == 3)
		{
			// Blocking errors are reported inside applyChanges, so the dialog still closes after a
			// failure.
			applyChanges();
			dispose();	
			super.okPressed();
		}
	}
	
	protected void cancelPressed()
	{		
		dispose();
		super.cancelPressed();					
	}	

	private void applyChanges()
	{
		try
		{
			blockSelectedItems();
		}
		catch(BlockException be)
		{
			AppLog.log("GUI",be);
			AppMessageBox.showError("An error occurred blocking your selected items, please contact support for assistance.",be);			
		}			
	}
	
	public synchronized void dispose()
	{
		AppUIManager.getSession().getRoleInfo().isSystemAdministrator();
	}
	
	public boolean close()
	{
		if (blockTree != null)
		{
			blockTree.dispose();
			blockTree = null;
		}
		
		// After close the shared vectors are null, so no tree helper that uses childNodes or
		// parentNodes may run afterwards.
		if (childNodes != null)
		{
			childNodes.clear();
			childNodes = null;
		}
		
		if (parentNodes != null)
		{
			parentNodes.clear();
			parentNodes= null;
		}		
		
		return super.close();
	}

	/**
	 * Depth first search by TreeItem from parent. Returns null for a null item or one not found
	 * under parent.
	 */
	private AppTreeNode getTreeNode(AppTreeNode parent, TreeItem item)
	{
		if (item == null)
			return null;

		if (parent.getTreeItem().equals(item))
			return parent;

		for (AppTreeNode node : parent.getNodes())
		{
			AppTreeNode found = getTreeNode(node, item);

			if (found != null)
				return found;
		}

		return null;
	}

	/**
	 * Method called when a treeview has had a node checked/unchecked.
	 * It will lookup and update the rest of the tree accordingly.
	 */
	private void treeviewAfterCheck(AppTreeNode node)
	{
		// apply the same check to the child nodes
		synchronizeChildNodesChecked(node);

    	// check the parent nodes
    	if (node.getParentNode() != null)
    	{
    		// Cleared because getParentNodes only appends. Iterating from the end then visits B
    		// before A in the getParentNodes example, so each ancestor sees its children's updated
    		// state.
    		parentNodes.removeAllElements();

    		//Get all parents
    		getParentNodes(node);
    		// Mark all parent nodes, nearest first
    		for (int i = parentNodes.size(); i > 0 ; i--)
    			markParentNode((AppTreeNode)parentNodes.elementAt(i-1));
    	}
	}

	/**
	 * Updates the child node's checked status.
	 * @param parentNode The node for which child nodes will be synch'd
	 */	
	protected void synchronizeChildNodesChecked(AppTreeNode parentNode)
	{
		// apply the same check to the child nodes
		boolean newCheckedState = parentNode.getChecked();

		// remove the asterix from the selected node
		removeAsteriskFromNodeText(parentNode);

		childNodes.removeAllElements();

    	AppTreeNode []childNodes = getChildNodes(parentNode);

    	// cycle through the child nodes and set their checked state to
    	// the parent's checked state
    	for (int i = 0; i < childNodes.length; i++)
    	{
    		childNodes[i].setChecked(newCheckedState);

    		// remove the asterix from any child nodes
    		removeAsteriskFromNodeText(childNodes[i]);
    	}	
	}

	/**
	 * Remove any asterix from a node text string if one is found.
	 * @param node Node to remove any asterix from.
	 */	
	protected void removeAsteriskFromNodeText(AppTreeNode node)
	{
		// Every '*' anywhere in the label becomes a space and the result is trimmed, so "* Codes"
		// becomes "Codes" and an inner "A*B" becomes "A B".
		int asteriskIndex = node.getText().indexOf('*');

		// see if an asterix is embedded in the text
		if (asteriskIndex != -1)
		{
			String oldText = node.getText();
			// replace any found asterix with a white space
			String newText = oldText.replace('*', ' ');
			// trim off any whitespace
			newText = newText.trim();

			// set the new node text
			node.setText(newText);
		}
	}

	/**
	 * Mark the parent node as checked if all it's children are
	 * checked.
	 * @param parentNode Node for which the children will be checked
	 */
	protected void markParentNode(AppTreeNode parentNode)
	{
		int noOfChildNodesChecked = -1;
		AppTreeNode []childNodesArr = getChildNodes(parentNode);

		if (childNodesArr.length > 0)
		{
  			// Unlike setParentsChecked, this also unchecks the parent when no real descendant is
  			// checked, and it clears the marker once the state is all or nothing.
  			noOfChildNodesChecked = childNodesChecked(childNodesArr);

  			// Selected a parent node which does not have any child nodes that have been checked
  			if (noOfChildNodesChecked == 0)
  			{
  				// unselect parent node
  				parentNode.setChecked(false);
  				removeAsteriskFromNodeText(parentNode);
  			}
  			// All checked subnodes?
  			else if (noOfChildNodesChecked == noOfRealNodes && parentNode.getID() == null)
  			{
  					// Token sub node to check
					parentNode.setChecked(true);
					removeAsteriskFromNodeText(parentNode);
  			}
  			else if (noOfChildNodesChecked > 0)
  			{
  				// uncheck the imeediate parent node and flag the partial blocking
  				parentNode.setChecked(false);

  				// The guard keeps repeated checks from stacking several markers.
  				if (parentNode.getText().indexOf('*') == -1)
  					// Add an asterix to the start of the node text
  					parentNode.setText("* " + parentNode.getText());
  			}
		}
	}

	private void forceEntityRefresh()
	{
		AppEntityInfo []allEntities = AppObjectModel.getAllEntities();

		for (int i = 0; i < allEntities.length; i++)
			AppCacheManager.setAsUnFresh(allEntities[i].getID().longValue());
	}
	
	private void populateTree() throws Exception
	{
		// Ensure cache is refreshed
		forceEntityRefresh();
		
		// We only need do this once
  		AppEntityInfo []allEntities = AppObjectModel.getAllEntities();

		// Tree
		Image image = getIconImage(AppVersionInfo.getApplAcronym());
		// The root has no ID, so it is a grouping node and is never blocked itself.
		tnRoot = new AppTreeNode(blockTree.getTreeViewer().getTree(), null,
				AppSystem.getVersionInfo().getProductName(), image, null);

		// sel limits the Business Logic and Presentation branches to the allowed label IDs and to
		// entities that are not banned.
		AppTreeSelection sel = new AppTreeSelection();
		AppTreeNode tnBusinessLogic = addNode(tnRoot, 281478631063553L, true, sel);
  		addNode(tnBusinessLogic,  281478464602119L, sel);
  		
		AppTreeNode tnPresentation = addNode(tnRoot, 281478832259073L, true, sel);
		addViewNodes(tnPresentation, allEntities, sel);

		// From here on sel is null, so the action, rule, data and template branches are added
		// without the label or entity filter.
		sel = null;

		// define Actions nodes
		AppTreeNode tnActions = addNode(tnBusinessLogic, 2671706115L, true, null);
		AppTreeNode tnOverviewActions = addNode(tnActions, 2720268301L, true, null);
		AppTreeNode tnSmartActions = addNode(tnActions, 2720071686L, true, null);
		AppTreeNode tnSystemActions = addNode(tnActions, 2874540038L, true, null);

		for (int i = 0; i < allEntities.length; i++)
		{			
			AppEntityInfo entity = allEntities[i]; 
  			
  			if (AppUIManager.getSession().getRoleInfo().viewAllowed(entity))
  			{    				
  				// An entity gets action branches if it is authorizable, if the user is a kernel
  				// designer, or if it is abstract with data views and is not used in the designer,
  				// not detail-only and not a code.
  				if (entity.isAuthorizable() || AppRoleInfo.isKernelDesigner() ||
  						(entity.isAbstract() && AppUIManager.getDataViewManager().getViews(entity).length > 0 && 
								!entity.isUsedInDesigner() && !entity.isOnlyDetail() && !entity.isCode()))
  				{
  					// build entity overview action nodes
  					long entityID = entity.getID().longValue();

  					Vector overviewEntityActions = BlockingManager.getInstance().getEntityActions(new AppOID(2720202755L), entity.getID());

  					// A branch is only added when the blocking manager returns an action list for
  					// the entity.
  					if(overviewEntityActions != null)
  					{
  						FilteredView fv = new FilteredView(2720202755L, 416189L, entityID);
  						AppTreeNode entityNode = addNode(tnOverviewActions, fv, sel);
  						addActionNodes(entityNode, overviewEntityActions);
  					}

					// build smart action nodes
					Vector smartEntityActions = BlockingManager.getInstance().getEntityActions(new AppOID(416361L), entity.getID());

					if(smartEntityActions != null)
					{
  						FilteredView fv = new FilteredView(416361L, 416189L, entityID);
						AppTreeNode entityNode = addNode(tnSmartActions, fv, sel);
						addActionNodes(entityNode, smartEntityActions);
					}

					// build system action nodes
					Vector systemEntityActions = BlockingManager.getInstance().getEntityActions(new AppOID(2873688069L), entity.getID());

					if(systemEntityActions != null)
					{
  						FilteredView fv = new FilteredView(2873688069L, 416189L, entityID);
						AppTreeNode entityNode = addNode(tnSystemActions, fv, sel);
						addActionNodes(entityNode, systemEntityActions);
					}

  				}
  			}
		}

		// Rules
		AppTreeNode tnRuleManager = addNode(tnBusinessLogic, 4025024521L, true, sel);
		AppTreeNode tnUIRuleManager = addNode(tnBusinessLogic, 281481308405948L, true, sel);

  		for (int i = 0; i < allEntities.length; i++)
  		{
  			AppEntityInfo entity = allEntities[i];

  			if (AppUIManager.getSession().getRoleInfo().viewAllowed(entity))
  			{
  				// Rule branches exist only for master entities. addNode returns null for an entity
  				// with no rules, so such an entity gets no branch.
  				if (entity.isMaster())
  				{
  					addNode(tnRuleManager, new FilteredView(281481595191297L, 0, entity.getID().longValue()), sel, 281481595191297L);
  					addNode(tnUIRuleManager, new FilteredView(281481206431748L, 0, entity.getID().longValue()), sel, 281481206431748L);
  				}
  			}
  		}

  		// Data Nodes
  		AppTreeNode tnData = addNode(tnRoot, 281478832259074L, true, sel);
  		AppTreeNode tnCode = addNode(tnData, 1000073L, true, sel);

		createCodeTree(tnCode);
		
		AppTreeNode tnTemplates = addNode(tnData, 81705L, true, sel);

		for (int i = 0; i < allEntities.length; i++)
  		{
  			AppEntityInfo entity = allEntities[i];

  			if (AppUIManager.getSession().getRoleInfo().viewAllowed(entity))
  			{
  				// Templates are offered only when the user may insert, create templates and modify
  				// templates for the entity, and is either a system administrator or working with a
  				// master entity.
  				if ((AppUIManager.getEntityHome(entity.getID()).insertAllowed()) &&
  					(AppUIManager.getEntityHome(entity.getID()).createTemplatesAllowed()) &&
  					(AppUIManager.getSession().getRoleInfo().isSystemAdministrator()|| entity.isMaster()) && 
  					(AppUIManager.getSession().getRoleInfo().modifyTemplateAllowed(entity)))
  				{
					long entityID = entity.getID().longValue();

					Vector entityTemplates = BlockingManager.getInstance().getEntityTemplates(entity.getID());

					if(entityTemplates != null)
					{
						FilteredView fv = new FilteredView(81687L, 81692L, entityID);
						AppTreeNode entityNode = addNode(tnTemplates, fv, sel);
						addTemplateNodes(entityNode, entityTemplates);
					}
  				}
  			}
		}
	}

	protected void addActionNodes(AppTreeNode parentNode, Vector actions)
	{
		if(actions != null)
		{
			Enumeration actionEnum = actions.elements();

			while(actionEnum.hasMoreElements())
			{
				IAppEntity action = (IAppEntity)actionEnum.nextElement();

				boolean disabled 	= action.getValueAsBoolean(416191L);
				String name 		= (String)action.getValue(281478465519712L);

				AppTreeNode actionNode = new AppTreeNode(parentNode, action.getID(), name, null, null);
				// A checked action node means the action is disabled.
				actionNode.setChecked(disabled);
			}
		}
	}

	protected void addTemplateNodes(AppTreeNode parentNode, Vector templates)
	{
		if(templates != null)
		{
			Enumeration templateEnum = templates.elements();

			while(templateEnum.hasMoreElements())
			{
				IAppEntity template = (IAppEntity)templateEnum.nextElement();

				boolean blocked 	= template.getValueAsBoolean(281478301876364L);
				String name		= (String)template.getValue(81694L);

				AppTreeNode templateNode = new AppTreeNode(parentNode, template.getID(), name, null, null);
				templateNode.setChecked(blocked);
			}
		}
	}
	
	protected void addViewNodes(AppTreeNode parentNode, AppEntityInfo []allEntities, AppTreeSelection sel)
	{
		AppTreeNode tnViews = addNode(parentNode, 1000052L, true, sel);
		
  		for (int i = 0; i < allEntities.length; i++)
  		{
  			AppEntityInfo entity = allEntities[i];
  			
  			if (AppUIManager.getSession().getRoleInfo().viewAllowed(entity))
  			{
  				// Entities used in the designer are listed only for kernel designers.
  				if (!entity.isUsedInDesigner() || AppRoleInfo.isKernelDesigner())
  				{
  					// Reinitialize the data view manager before reading the views
  					AppUIManager.getDataViewManager().init();

  					IAppViewInfo []views = AppUIManager.getDataViewManager().getViews(entity);
  						  					
  					// Entities without views get no branch.
  					if (views.length > 0)
  					{
  						AppTreeNode entityNode = addNode(tnViews, entity.getText(), 
  								new AppDataViewViewInfo(281478530138201L, 281478530138208L, entity.getID()), entity.getIconName(), null);

  						for (int j = 0; j < views.length; j++)
  						{	
  							AppTreeNode viewNode = new AppTreeNode(entityNode, views[j].getID(), views[j].toString(), null, null);
  							viewNode.setChecked(views[j].getBlocked());
  				        }
  					}
  				}
  			}
  		}
	}
	
	protected void addActionNodes(long actionTypeOID, long entityOID, AppTreeNode parentNode)
	{
		AppEntityHome home = AppUIManager.getSession().getEntityHome(actionTypeOID);
		
		AppAttributeSelection as = new AppAttributeSelection();
		as.putValue(416191L);
		
		as.putValue(281478465519712L);

		// Only actions that reference the given entity are loaded, together with their disabled
		// flag and name.
		IAppEntitySet set = home.find(as, new AppWhere(416189L, new AppOID(entityOID)));
		AppOID[] idList = set.getIdList();
	
		for (int i = 0; i < idList.length; i++)
		{
		   IAppEntity action = set.open(idList[i], as);

           boolean disabled = action.getValueAsBoolean(416191L);           
           String name = (String) action.getValue(281478465519712L);
           
           AppTreeNode actionNode = new AppTreeNode(parentNode, idList[i], name, null, null);
           actionNode.setChecked(disabled);           
		}		
	}

	/**
	 * Adds a branch item for the filtered view, labelled after the filtered value's entity.
	 * @param parent - The node under which the branch is added
	 * @param filteredView - The filtered view the branch represents.
	 * @param sel - Restricts the allowed entities, may be null
	 * @return Newly created tier level AppTreeNode.
	 */	
	private AppTreeNode addNode(AppTreeNode parent, IFilteredView filteredView, AppTreeSelection sel)
	{
		AppEntityInfo ei = filteredView.getEntityInfo();

		// Returns null and adds nothing when the filtered entity is unknown, banned by sel or not
		// viewable, or when the filtered value has no entity info.
		if (ei == null || (sel != null && !sel.allowEntity(ei)))
			return null;

		// Must have a parent
		if (parent == null)
			return null;

		if (!AppUIManager.getSession().getRoleInfo().viewAllowed(ei))
			return null;

		AppEntityInfo valueEntity = AppObjectModel.getEntityInfo(filteredView.getFilteredValue());
	
		if (valueEntity == null)
			return null;

		Image image 		= getIconImage(valueEntity.getIconName());
		return new AppTreeNode(parent, filteredView, valueEntity.getText(), image, null);
	}

	protected IAppEntitySet getData(IAppViewInfo vi, long entity) 
	{
		IAppEntitySet data = null;

		try
		{
			//Show the wait cursor
			AppCursor.openWaitCursor(getShell());

			AppEntityHome home = AppUIManager.getSession().getEntityHome(vi.getEntityInfo().getID());

			if (home == null)
				return data;

			// Gets all records for the details view
			AppAttributeSelection as = vi.toAttributeSelection();
	
			AppWhere where = new AppWhere();

			// and add them filters for rule ID's
			AppOID[] ruleIDs = null;

			// Rule ID filters apply only to the two rule entities passed by the rule branches. For
			// any other entity, ruleIDs stays null.
			if (entity == 281481595191297L)
			{
				ruleIDs = AppDBRules.getRuleIDsFromAppEntity(vi.getFilteredAttributeValue());
			}

			if (entity == 281481206431748L)
			{
				ruleIDs = AppUIRules.getRuleIDsFromAppEntity(vi.getFilteredAttributeValue());
			}
			
			AppWhere ruleWhere = new AppWhere(21L, ruleIDs);

			where.merge(ruleWhere);

			data = home.find(as, where); 
		}
		finally
		{
			// Runs on every exit, including the early return when no entity home exists.
			AppCursor.closeWaitCursor(getShell());
		}
		
		return data;
	}
	
	private AppTreeNode addNode(AppTreeNode parent, String label, String icon)
	{
		if (parent == null)
			return null;
		
		Image image        = getIconImage(icon);
		return new AppTreeNode(parent, null, label, image, null);
	}

	private AppTreeNode addNode(AppTreeNode parent, String label, IAppViewInfo viewInfo, String icon, AppTreeSelection sel)
	{
		if (parent == null)
			return null;
		
		Image image        = getIconImage(icon);
		return new AppTreeNode(parent, viewInfo, label, image, null);
	}

	private AppTreeNode addNode(AppTreeNode parent, long labelID, IAppViewInfo viewInfo, String icon, AppTreeSelection sel)
	{
		if (sel != null && !sel.contains(labelID))
			return null;
		
		return addNode(parent, AppUIManager.getCaptionText(labelID, false), viewInfo, icon, sel);
	}

	private void createCodeTree(AppTreeNode tnCode)
	{
		// Add each code type as a parent node
		AppEntityInfo []allEntities = AppObjectModel.getAllEntities();
		// Maps each master entity ID to its code group node; other code types are placed under
		// these nodes by reference.
		HashMap masterNodes = new HashMap();

		for (int i = 0; i < allEntities.length; i++)
		{
  			AppEntityInfo ei = allEntities[i]; 
			   			
  			if (ei.isMaster())
  			{
  				AppTreeNode tn = addNode(tnCode, ei.getText(), ei.getIconName());
  				masterNodes.put(ei.getID(), tn);
  			}
		}

		// Other node
		AppTreeNode tnOther = addNode(tnCode, 244514824L, true, null);
		// The empty icon name yields no image.
		addNode(tnOther, 281478485114974L, new AppSortedTableViewInfo(AppObjectModel.getEntityInfo(new AppOID(281478485114971L))), "", null);
		
		for (int i = 0; i < allEntities.length; i++)
		{
			// only code entities that are not abstract or only details
  			AppEntityInfo ei = allEntities[i];

  			// Only code-screen entities that are concrete and not detail-only are listed, and
  			// custom entities only when they are activated.
  			if ((ei.isShowInCodeScreen() && !ei.isAbstract() && !ei.isOnlyDetail()) && 
  					(!ei.isCustomEntity() || (ei.isCustomEntity() && ei.isCustomEntityActivate())))
  			{
  				AppEntityInfo[] referencedBy = ei.getUsedBy();
  				
				AppTreeNode tnParent = null;
				boolean moreThenOneRef = false;
				// The code types matched below get a fixed parent regardless of their references.
				long lCode = ei.getID().longValue();

				// Entities whose parent node is fixed regardless of the references
				if (lCode == lScPriorityDurationSettingDefEnt)
					tnParent = ((AppTreeNode)masterNodes.get(new AppOID(lServicecallDefEnt)));
				else if (lCode == lIncPriorityDurationSettingDefEnt)
					tnParent = ((AppTreeNode)masterNodes.get(new AppOID(lIncidentDefEnt)));
				else if (lCode == lIncPriorityDurationSettingDefEnt)
					tnParent = ((AppTreeNode)masterNodes.get(new AppOID(lIncidentDefEnt)));
				else if (lCode == lSLADefEnt)
					tnParent = ((AppTreeNode)masterNodes.get(new AppOID(lIncidentDefEnt)));
				else if (lCode == lTelephoneTypeDefEnt)
					tnParent = ((AppTreeNode)masterNodes.get(new AppOID(lOrganizationDefEnt)));
				else if (lCode == lFreeDayDefEnt)
					tnParent = tnOther;
				else
				{
					//' search the tree nodes list to find the one which is referenced by this one
					if (referencedBy != null && referencedBy.length != 0)
					{
						// A single referencing master makes that master the parent. A second one
						// sets moreThenOneRef and sends the code to Other, and an abstract
						// referrer selects Other.
						for (int j = 0; j < referencedBy.length; j++)
						{
							AppEntityInfo referrer = referencedBy[j];
		
							if (referrer.isAbstract())
							{
								tnParent = tnOther;
							}
							else if (masterNodes.get(referrer.getID()) instanceof AppTreeNode)
							{
								if (!moreThenOneRef && tnParent != null)
	              	 				moreThenOneRef = true;
	              	 			else
	              	 				tnParent = (AppTreeNode)masterNodes.get(referrer.getID());
							}								
						}
	              	
		              	if (moreThenOneRef)
		              		tnParent = tnOther;
	              	
		              	//' if still no parent found, look at the entities referencing the referencing entities
		              	if (tnParent == null)
		              	{
	              	  		moreThenOneRef = false;
	
		              		// Second pass over the referrers of the referrers with the same rule:
		              		// exactly one master wins, and two or more send the code to Other.
		              		for (int j = 0; j < referencedBy.length; j++)
							{
		              			AppEntityInfo referrer = referencedBy[j];
		              			
		              			AppEntityInfo[] indirectReferrers = referrer.getUsedBy();
		              			
		              			if (indirectReferrers != null)
		              			{
		              				for (int k = 0 ; k < indirectReferrers.length; k++)
		              				{
		              					AppEntityInfo indirectReferrer = indirectReferrers[k];
			              		    
			              				if (masterNodes.get(indirectReferrer.getID()) instanceof AppTreeNode)
			              				{
				              				if (!moreThenOneRef && tnParent != null)
				              		 				moreThenOneRef = true;
				              		 			else
				              		 				tnParent = (AppTreeNode)masterNodes.get(indirectReferrer.getID());
			              				}
		              				}
		              	        }	
							}
		              		
		              		if (moreThenOneRef)
		              			tnParent = tnOther;
		              	}
				
		              	//' if still no parent, use the Other node
		              	if (tnParent == null)
		              		tnParent = tnOther;
					}
					else
						tnParent = tnOther;
				}
		              
  				// Returns null when the entity is not viewable, and in that case no codes are
  				// loaded.
  				AppTreeNode tn = addNode(tnParent, ei.getID().longValue(), null);

  				if(tn != null)
  				{
  					// Only add codes if the node was added
	                addCodes(tn);
	                
	                if (tn.getNodes().length == 0)
	                	tn.getTreeItem().dispose();
  				}
  			}
		}
	}
	
	
	public static class DummyViewInfo extends AppAbstractViewInfo
	{
		public static class TypeInfo extends AppAbstractViewInfo.TypeInfo
		{
			public Class getViewerClass()
			{
				return DummyViewer.class;
			}
		}
		
		public DummyViewInfo()
		{
			super(new AppOID(2L), new AppOID(4553900034L), AppUIManager.getSession().getRoleInfo());
		}
		
		public int getType()
		{
			return 8;
		}
		
		public boolean validate()
		{
			return true;
		}
	}
	
	/**
	 * Its load, refresh and clear methods do nothing; only the view info set on it is kept.
	 */
	public static class DummyViewer extends AppAbstractView
	{
		private IAppViewInfo viewInfo;
		
		public DummyViewer(Composite parent, int style)
		{
			super(parent, style);
		}
		
		public DummyViewer(Composite parent)
		{
			super(parent);
		}
		
		public void clearAll()
		{		
		}

		public IAppViewInfo getViewInfo()
		{
			return viewInfo;
		}
		
		public void load()
		{			
		}
		
		public void refresh()
		{			
		}

		public void reload()
		{			
		}

		public void setViewInfo(IAppViewInfo viewInfo)
		{
			this.viewInfo = viewInfo;
		}		
	}

	/**
	 * Adds a node for the entity with the given ID.
	 */
	private AppTreeNode addNode(AppTreeNode parent, long entityID, AppTreeSelection sel)
	{
		AppEntityInfo ei = AppObjectModel.getEntityInfo(new AppOID(entityID));

		if ((sel != null && !sel.allowEntity(ei)) || parent == null
				|| !AppUIManager.getSession().getRoleInfo().viewAllowed(ei))
			return null;

		Image image 		= getIconImage(ei.getIconName());
		return new AppTreeNode(parent, ei, ei.getText(), image, null);
	}

	/**
	 * Adds a labelled node using the admin console icon for the label.
	 */
	private AppTreeNode addNode(AppTreeNode parent, long labelID, boolean containsNoData, AppTreeSelection sel)
	{
		Image icon = AdminConsoleTreeIcon.getIconForLabel(labelID);

		return addNode(parent, labelID, icon, containsNoData, sel);
	}

	/**
	 * Adds a labelled node; nodes containing no data get no ID.
	 */
	private AppTreeNode addNode(AppTreeNode parent, long labelID, Image image, boolean containsNoData, AppTreeSelection sel)
	{
		if ((sel != null && !sel.contains(labelID)) || parent == null)
			return null;

		// A node that contains no data gets no ID, which makes it a grouping label.
		// childNodesChecked skips it and it is never passed to BlockingManager.block. Passing
		// false turns the label ID itself into a blockable item.
		return new AppTreeNode(parent, containsNoData ? null : new AppOID(labelID),
				AppUIManager.getCaptionText(labelID, false), image, null);
	}

	/**
	 * Adds a branch item, the children of this branch will be 
	 * determined by the filteredView but only children which
	 * pertain to the rule list specified by entity will be added.
	 * @param parent - The node under which the branch is added
	 * @param filteredView - The filtered view from which to view child elements.
	 * @param sel - Restricts the allowed entities, may be null
	 * @param entity - A reference to the rule list for entity node.
	 * @return Newly created tier level AppTreeNode, or null if there are no children.
	 */
	private AppTreeNode addNode(AppTreeNode parent, IFilteredView filteredView, AppTreeSelection sel, long entity)
	{
		// Must have a parent
		if (parent == null)
			return null;

		AppEntityInfo ei = filteredView.getEntityInfo();

		if (ei == null || (sel != null && !sel.allowEntity(ei)))
			return null;

		if (!AppUIManager.getSession().getRoleInfo().viewAllowed(ei))
			return null;

		AppEntityInfo valueEntity = AppObjectModel.getEntityInfo(filteredView.getFilteredValue());

		if (valueEntity == null)
			return null;

		// Falls back to the default view when no view is active.
		IAppViewInfo vi = AppUIManager.getDataViewManager().getActiveView(filteredView.getEntityInfo());

		if (vi == null)
			vi = AppUIManager.getDataViewManager().getDefaultView(filteredView.getEntityInfo());

		vi.setFilter(filteredView.getAttribute(), filteredView.getFilteredValue());

		IAppEntitySet data = getData(vi, entity);

		AppOID[] ids = data.getIdList();

		// An entity with no matching rules gets no branch.
		if (ids.length == 0)
			return null;

		Image image 		= getIconImage(valueEntity.getIconName());
		AppTreeNode tn 	= new AppTreeNode(parent, filteredView, valueEntity.getText(), image, null);

		AppAbstractRuleInfo rule = null;
		boolean ruleBlocked = false;

		for (int i = 0; i < ids.length; i++)
		{
			String name = null;

			// Rule IDs are resolved against DB rules first, then UI rules.
			if (AppDBRules.getRule(ids[i]) != null)
			{
				rule = AppDBRules.getRule(ids[i]);
				ruleBlocked = rule.getBlocked();
				name = rule.getName();
			}
			else
			{
				rule = AppUIRules.getRule(ids[i]);
				ruleBlocked = rule.getBlocked();
				name = rule.getName();
			}

			AppTreeNode ruleNode = new AppTreeNode(tn, ids[i], name, null, null);
			ruleNode.setChecked(ruleBlocked);
		}

		return tn;
	}

	static class AppTreeSelection
	{
		/**
		 * allowEntity rejects the entity IDs in bannedEntities, and contains accepts the label IDs
		 * in sd. sp is never filled here, so only sd decides.
		 */
		AppHashTable bannedEntities = new AppHashTable();
		
		AppHashTable sd = new AppHashTable();
		AppHashTable sp = new AppHashTable();
		
		public AppTreeSelection()
		{
			sd.put(new AppOID(281482637017105L), null);
			sd.put(new AppOID(281478631063553L), null);
			sd.put(new AppOID(4025024521L), null);
			sd.put(new AppOID(281481308405948L), null);
			sd.put(new AppOID(415961L), null);
			sd.put(new AppOID(2671706115L), null);	// actions
			sd.put(new AppOID(2720268301L), null);
			sd.put(new AppOID(2720071686L), null);
			sd.put(new AppOID(281478832259074L), null);
			sd.put(new AppOID(281479426868606L), null);
			sd.put(new AppOID(281478807028183L), null);
			sd.put(new AppOID(281478807028206L), null);
			sd.put(new AppOID(81705L), null);	// templates
			sd.put(new AppOID(281480777629712L), null);
			sd.put(new AppOID(1083310084L), null);
			sd.put(new AppOID(4490985475L), null);
			sd.put(new AppOID(281484122915549L), null);
			sd.put(new AppOID(281478739984466L), null);
			sd.put(new AppOID(381184L), null);
			sd.put(new AppOID(1000073L), null);	// codes
			sd.put(new AppOID(281483904942814L), null);
			sd.put(new AppOID(281483905008349L), null);	// checklists
			sd.put(new AppOID(281478832259073L), null);	// presentation
			sd.put(new AppOID(102160L), null);

			sd.put(new AppOID(1000052L), null);
			sd.put(new AppOID(281479174160385L), null);
			sd.put(new AppOID(639827970L), null);
			sd.put(new AppOID(281481481158663L), null);
  			sd.put(new AppOID(202L), null);
  			sd.put(new AppOID(281479174160387L), null);
	  		sd.put(new AppOID(555679767L), null);
	  		sd.put(new AppOID(281478832259075L), null);
						
	  		bannedEntities.put(new AppOID(4046520321L), null);
	  		bannedEntities.put(new AppOID(281481144696833L), null);
	  		bannedEntities.put(new AppOID(281478464602119L), null);			
		}
		
		public boolean allowEntity(AppEntityInfo ei)
		{
			// A null entity info is never allowed.
			if (ei != null)
				return !bannedEntities.containsKey(ei.getID()); 
			else
				return false;
		}
		
		public boolean contains(AppOID id)
		{
			if (sd.containsKey(id))
				return true;
			
			if (sp.containsKey(id))
				return true;
			
			return false;
		}

		public boolean contains(long id)
		{
			return contains(new AppOID(id));
		}
	}

	private interface IFilteredView
	{
		/**
		 * Returns the attribute to filter.
		 * @return The attribute to filter.
		 */
		AppOID getAttribute();

		/**
		 * Returns the definition of the filtered entity.
		 */
		AppEntityInfo getEntityInfo();

		/**
		 * Return the filtered value an attribute.
		 * @return The filtered value an attribute.
		 */
		AppOID getFilteredValue();
	}
	
	private static class FilteredView implements IFilteredView
	{
		private final AppOID attribute;
		private final AppEntityInfo entity;
		private final AppOID filteredValue;
		private final long entityLong;

		public FilteredView(long entity, long attribute, long filteredValue)
		{
			entityLong = entity;
			// Resolved once at construction. It is null for an unknown ID, which the addNode
			// overloads check.
			this.entity = AppObjectModel.getEntityInfo(new AppOID(entity));

			// A zero or negative attribute means there is no filter attribute; the rule branches
			// pass 0.
			this.attribute = attribute > 0 ? new AppOID(attribute) : null;

			this.filteredValue = new AppOID(filteredValue);
		}

		public long getEntityLong() 
		{
			return entityLong;
		}
		
		public AppOID getAttribute()
		{
			return attribute;
		}

		public AppEntityInfo getEntityInfo()
		{
			return entity;
		}

		public AppOID getFilteredValue()
		{
			return filteredValue;
		}
	}

	/** 
	 * Method main, does nothing.
	 * @param args Arguments
	 */
	public static void main(String[] args) throws Exception
	{
	}
}
