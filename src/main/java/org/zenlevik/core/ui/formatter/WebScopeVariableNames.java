package org.zenlevik.core.ui.formatter;

public abstract class WebScopeVariableNames {

	public static final String CONTEXT_ROOT = "pageContext.request.contextPath";
	public static final String CONTEXT_ROOT_VARIABLE = "${" + CONTEXT_ROOT + "}";

	/**
	 * @param variableName variable to wrap, excluding '${}', e.g. pageContext.request.contextPath
	 * @return wrapped version of given variable
	 */
	public static String wrap(String variableName) {
		// DEFAULT_INSTANCE wraps, so "x" becomes "${x}".
		return VariableFormatter.DEFAULT_INSTANCE.formatText(variableName);
	}

}
