package net.normeto.mobilepad.util;

public class LogTags {

	// Tags get the app prefix and are cut so that the whole tag stays
	// shorter than 28 characters.
	private static final String appTagPrefix = "MPad_";
	private static final int prefixLength = appTagPrefix.length();

	public static String tagFor(Class clazz) {
		return buildTag(clazz.getSimpleName());
	}

	public static String buildTag(String tag) {
		// With the 5-character prefix, names over 23 characters keep only their first 22. For
		// example, a 30-character name gives a 27-character tag.
		if (tag.length() > 28 - prefixLength) {
			return appTagPrefix
					+ tag.substring(0, 28 - prefixLength
							- 1);
		} else {
			return appTagPrefix + tag;
		}
	}
}
