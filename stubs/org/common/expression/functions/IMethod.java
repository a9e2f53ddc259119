package org.common.expression.functions;

/**
 * Stand-in for the expression functions library (no registry serves it): a function that
 * expressions can call, offered by a function provider.
 */
public interface IMethod {
	boolean isVisibleInUI();

	String getFunctionProviderId();

	/**
	 * @return the group of the function within its provider, "" for none
	 */
	String getGroup();

	String getName();

	/**
	 * @return the signature with the return type, e.g. "String trim(String)"
	 */
	String getSignature();

	/**
	 * @return the signature as an expression calls the function, e.g. "trim(String)"
	 */
	String getSignatureWithoutReturnType();
}
