/*
 * Checked exception carrying a message when blocking an item fails.
 */
package com.hp.itsm.blocking;

public class BlockException extends Exception {
	
	public BlockException(String msg) {
		super(msg);
	}
	
}
