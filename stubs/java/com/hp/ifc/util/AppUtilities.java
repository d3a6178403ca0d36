// Stand-in for the client framework's text utilities.
package com.hp.ifc.util;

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
}
