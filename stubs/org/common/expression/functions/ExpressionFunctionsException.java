package org.common.expression.functions;

/**
 * Stand-in for the expression functions library (no registry serves it): raised when the
 * functions cannot be listed.
 */
public class ExpressionFunctionsException extends Exception {
	private static final long serialVersionUID = 1L;

	public ExpressionFunctionsException(String message, Throwable cause) {
		super(message, cause);
	}
}
