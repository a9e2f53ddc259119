package org.common.expression.functions;

/**
 * Stand-in for the expression functions library (no registry serves it): the math functions
 * that expressions can call.
 */
public final class MathFunctions {
	private MathFunctions() {
	}

	public static double abs(double value) {
		return Math.abs(value);
	}

	public static double max(double first, double second) {
		return Math.max(first, second);
	}

	public static double min(double first, double second) {
		return Math.min(first, second);
	}

	public static long round(double value) {
		return Math.round(value);
	}
}
