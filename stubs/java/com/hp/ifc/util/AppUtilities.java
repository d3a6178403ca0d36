// Stand-in for the client framework's utilities.
package com.hp.ifc.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AppUtilities {

	/** Writes the text to the file, replacing what it held. */
	public static void writeToFile(String path, StringBuffer text) throws IOException {
		Files.write(Paths.get(path), text.toString().getBytes(StandardCharsets.UTF_8));
	}
}
