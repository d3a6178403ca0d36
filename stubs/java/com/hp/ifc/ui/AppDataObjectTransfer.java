// Stand-in for the client framework's transfer of dragged records (AppDataObject) within the
// program: the object stays in the program while a token of it crosses the native drag.
package com.hp.ifc.ui;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

public class AppDataObjectTransfer extends ByteArrayTransfer {

	private static final String TYPE = "AppDataObject";
	private static final int TYPE_ID = registerType(TYPE);
	private static final AppDataObjectTransfer instance = new AppDataObjectTransfer();
	private static AppDataObject dragged;

	public static AppDataObjectTransfer getInstance() {
		return instance;
	}

	protected String[] getTypeNames() {
		return new String[] { TYPE };
	}

	protected int[] getTypeIds() {
		return new int[] { TYPE_ID };
	}

	protected void javaToNative(Object object, TransferData transferData) {
		dragged = (AppDataObject) object;
		super.javaToNative(TYPE.getBytes(), transferData);
	}

	protected Object nativeToJava(TransferData transferData) {
		return super.nativeToJava(transferData) == null ? null : dragged;
	}
}
