package org.renvimex.datamodule.library;

/**
 * Some simple string operations
 */
public class StringStuff {

	/**
	 * Change a tag reference in a message string.
	 *
	 * @param text
	 *            - String with the message
	 * @param oldTag
	 *            - old tag reference
	 * @param newTag
	 *            - new tag reference
	 * @return - new message
	 */
	public static String changeTag(final String text, final String oldTag, final String newTag) {
		// The key prefix includes the opening quote of the value, so only "tag" keys written as
		// quoted JSON-style strings are matched.
		return changeAttribute(text, "\"tag\":\"", oldTag, newTag);
	}

	public static String changeAlias(final String text, final String oldAlias, final String newAlias) {
		return changeAttribute(text, "\"alias\":\"", oldAlias, newAlias);
	}

	/**
	 * Returns the text unchanged when attributename never occurs. Values are compared after
	 * trimming both sides.
	 */
	public static String changeAttribute(final String text, final String attributename, final String oldAttribute, final String newAttribute) {
		String newtext = text;
		String att = "";
		int bone = 0;
		int btwo = 0;
		int start = 0;
		do {
			start = newtext.indexOf(attributename, start);
			if (start >= 0) {
				bone = start + attributename.length() - 1;
				btwo = newtext.indexOf("\"", bone + 1);
				if (btwo < 0)
					break;
				att = newtext.substring(bone + 1, btwo);
				if (bone > 0 && btwo > bone) {
					if (att.trim().equals(oldAttribute.trim())) {
						// Rescanning starts from the replaced position, so a newAttribute that
						// itself contains the key prefix is scanned again.
						newtext = newtext.substring(0, bone + 1) + newAttribute + newtext.substring(btwo, newtext.length());
						start = bone;
					} else
						start = btwo;
				}
			}
		} while (start != -1);

		return newtext;
	}

}
