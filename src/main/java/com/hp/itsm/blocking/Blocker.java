/*
 * Blocks or unblocks an entity by flipping one boolean attribute on it. Construction stores the ID
 * and attribute ID, then init looks the entity up in the BlockingManager cache and throws
 * BlockException if it is absent. Subclasses override initBlockObject to skip that lookup and
 * override block to act on their own kind of item. block reads the current flag and edits and
 * saves the entity only when the flag must change.
 */
package com.hp.itsm.blocking;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.IAppEntity;

/**
 * Base class for blocking something.  This will also be
 * used as the default blocking method.  Used to block
 * any object with a 'blocked' attribute.
 */
public class Blocker implements IBlocker {

	private AppOID blockObjectID = null;
	private long blockAttribute = 0;
	private IAppEntity blockObject = null;
	private BlockingManager bm = null;
	
	/**
	 * blockAttribute stays 0 here, so the flag is read and written at attribute 0 unless
	 * setBlockAttribute is called.
	 */
	public Blocker(AppOID blockObjectID) throws BlockException {
		setBlockObjectID(blockObjectID);
		init();
	}
	
	public Blocker(AppOID blockObjectID, long blockAttribute) throws BlockException {
		setBlockObjectID(blockObjectID);
		setBlockAttribute(blockAttribute);
		init();
	}
	
	/**
	 * Runs from the constructors after the ID and attribute are set, so the cache lookup uses the
	 * ID passed in.
	 */
	protected void init() throws BlockException
	{
		bm = BlockingManager.getInstance();
		initBlockObject();
	}
	
	protected void initBlockObject() throws BlockException
	{
		// Only IDs loaded by the last BlockingManager init are found here; any other ID yields
		// null.
		IAppEntity blockObj = bm.getBlockObject(getBlockObjectID());
		if (blockObj != null) {
			setBlockObject(blockObj);	
		} else {
			throw new BlockException("Failed to initialise block object, unable to find in BlockingManager");
		}
	}
	
	public void setBlockObject(IAppEntity newBlockObject) {
		this.blockObject = newBlockObject;
		// Replaces the stored ID with the entity's own ID; a null entity throws
		// NullPointerException here.
		setBlockObjectID(this.blockObject.getID());
	}
	
	public IAppEntity getBlockObject() {
		return this.blockObject;
	}
	
	public AppOID getBlockObjectID() {
		return blockObjectID;
	}

	public void setBlockObjectID(AppOID newBlockObjectID) {
		this.blockObjectID = newBlockObjectID;
	}

	public long getBlockAttribute() {
		return blockAttribute;
	}

	public void setBlockAttribute(long newBlockAttribute) {
		this.blockAttribute = newBlockAttribute;
	}
	
	public boolean isBlocked(IAppEntity blockObject) {
		return blockObject.getValueAsBoolean(getBlockAttribute());
	}

	public void setBlocked(IAppEntity blockObject, boolean newBlockedStatus) {
		blockObject.setValue(getBlockAttribute(), new Boolean(newBlockedStatus));
	}
	
	/**
	 * Does nothing when no entity was set, as for subclasses that skip initBlockObject.
	 */
	public void block(boolean blocked) throws BlockException {
		if (blockObject != null) {
			boolean currentBlockedStatus = isBlocked(blockObject);
			// Skips the edit and save when the flag already matches the request.
			if (currentBlockedStatus != blocked) {
				blockObject.beginEdit(false);
				setBlocked(blockObject, blocked);
				blockObject.transferChanges();
				blockObject.saveEdit();
			}				
		}
	}
	
}
