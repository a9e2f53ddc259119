package org.zenlevik.core.ui.formatter;

import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.variable.VariablePath;
import org.zenlevik.core.ui.providers.ScopeNameProvider;

public class ScopedVariableFormatter extends VariableFormatter {
	
	private ScopeNameProvider scopeNameProvider;
	private boolean useSpringCollectionBindingFormat=false;
	private String boundPropertyName;
	
	/**
	 * Use this to make wraps string optional
	 * 
	 * @param wrapFlag
	 * @param scopeNameProvider
	 * @param boundPropertyName
	 */
	public ScopedVariableFormatter(boolean wrapFlag, ScopeNameProvider scopeNameProvider, String boundPropertyName) {
		super(wrapFlag);
		this.scopeNameProvider = scopeNameProvider;
		this.boundPropertyName = boundPropertyName;
	}
	
	/*
	 * pass useSpringCollectionBindingFormat true, if you want the path formatted in a way that is suitable to bind a collection in spring forms;
	 * the text is never wrapped in ${ }
	 */
	public ScopedVariableFormatter(ScopeNameProvider scopeNameProvider, boolean useSpringCollectionBindingFormat, String boundPropertyName) {
		super(false);
		this.scopeNameProvider = scopeNameProvider;
		this.useSpringCollectionBindingFormat=useSpringCollectionBindingFormat;
		this.boundPropertyName = boundPropertyName;
	}


	@Override
	public String format(IZenlevikElement element) {
		// if element is not a variable path then return null
		if (!(element instanceof VariablePath)) {
			// Callers must handle null here, unlike VariableFormatter, which returns empty text.
			return null;
		}
	
		VariablePath variablePath = (VariablePath) element;
		// The provider builds the name from the path, the binding format and the bound property;
		// wrapping is applied only afterwards.
		String scopeName = scopeNameProvider.getScopeName(variablePath,useSpringCollectionBindingFormat,boundPropertyName);
		String formattedText = formatText(scopeName);
		return formattedText;
	}

	public String getBoundPropertyName() {
		return boundPropertyName;
	}

	/**
	 * Takes effect on the next format call, since format reads the field each time.
	 */
	public void setBoundPropertyName(String boundPropertyName) {
		this.boundPropertyName = boundPropertyName;
	}

	
}
