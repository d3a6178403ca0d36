// Stand-in for the client framework's file utilities.
package com.hp.ifc.io;

import java.io.File;

public class AppFile {

	public static boolean delete(String path) {
		return new File(path).delete();
	}
}
