// Stand-in for the client framework's text and file utilities.
package com.hp.ifc.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtilities {

	/** Replaces every occurrence of find in source, ignoring case when asked. */
	public static String replace(String source, String find, String replacement, boolean ignoreCase) {
		if (source == null || find == null || find.isEmpty()) {
			return source;
		}
		Pattern pattern = Pattern.compile(Pattern.quote(find), ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
		return pattern.matcher(source).replaceAll(Matcher.quoteReplacement(replacement));
	}

	/** The caption without its mnemonic marks: "&&" stays as one "&", any other "&" goes. */
	public static String toCaptionWithoutAmpersand(String caption) {
		return caption == null ? null : caption.replaceAll("&(.?)", "$1");
	}

	/** Null-safe: two nulls are equal. */
	public static boolean equals(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	/** Compares two values of one comparable type; null comes first. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static int compareTo(Object a, Object b) {
		return a == null ? (b == null ? 0 : -1) : b == null ? 1 : ((Comparable) a).compareTo(b);
	}

	public static String getStackTrace(Throwable t) {
		StringWriter text = new StringWriter();
		t.printStackTrace(new PrintWriter(text));
		return text.toString();
	}

	/** Writes the text to the file, replacing what it held. */
	public static void writeToFile(String path, StringBuffer text) throws IOException {
		Files.write(Paths.get(path), text.toString().getBytes(StandardCharsets.UTF_8));
	}
}
