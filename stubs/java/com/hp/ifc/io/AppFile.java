// Stand-in for the client framework's file utilities.
package com.hp.ifc.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class AppFile {

	public static boolean delete(String path) {
		return new File(path).delete();
	}

	/** The path with a file separator at its end. */
	public static String addSeparator(String path) {
		return path.endsWith(File.separator) ? path : path + File.separator;
	}

	/** Creates the folder and the folders above it that are missing. */
	public static void createDirectories(String path) throws IOException {
		Files.createDirectories(Paths.get(path));
	}

	/** Copies the file, over one that is there already. */
	public static void copyOver(String from, String to) throws IOException {
		Files.copy(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
	}
}
