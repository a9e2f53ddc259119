package org.common.expression.functions;

/**
 * Stand-in for the expression functions library (no registry serves it): the string functions
 * that expressions can call.
 */
public final class StringFunctions {
	private StringFunctions() {
	}

	public static String upperCase(String text) {
		return text == null ? null : text.toUpperCase();
	}

	public static String lowerCase(String text) {
		return text == null ? null : text.toLowerCase();
	}

	public static String trim(String text) {
		return text == null ? null : text.trim();
	}

	public static int length(String text) {
		return text == null ? 0 : text.length();
	}

	public static String substring(String text, int beginIndex, int endIndex) {
		return text == null ? null : text.substring(beginIndex, endIndex);
	}
}
