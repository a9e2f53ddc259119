package org.zenlevik.core.util;

/**
 * Helpers on strings.
 */
public class StringUtils {

	/**
	 * @return the text with its first character in upper case
	 */
	public static String capitalizeFirstCharacter(String text) {
		return text == null || text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
	}

	/**
	 * @return the text quoted for MessageFormat, so that it comes out unchanged: ' doubled, { and } quoted
	 */
	public static String escapeMessageFormat(String text) {
		return text.replace("'", "''").replace("{", "'{'").replace("}", "'}'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}

	/**
	 * @return the package part of a qualified class name ("" when there is none)
	 */
	public static String getPackageName(String qualifiedName) {
		int dot = qualifiedName.lastIndexOf('.');
		return dot < 0 ? "" : qualifiedName.substring(0, dot); //$NON-NLS-1$
	}
}
