package com.hp.itsm.blocking;

/**
 * Blocks or unblocks the one item a blocker was created for.
 */
public interface IBlocker {

	public void block(boolean blocked) throws BlockException;

}
