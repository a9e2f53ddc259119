package org.zenlevik.core.ui.formatter;

import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.variable.VariablePath;
import org.zenlevik.core.ui.providers.ScopeNameProvider;

public class MultiPurposeScopedFormatter extends ScopedVariableFormatter {

	public MultiPurposeScopedFormatter(ScopeNameProvider scopeNameProvider,String boundPropertyName) {
		super(true, scopeNameProvider, boundPropertyName);
	}

	/**
	 * Use this to make wraps string optional
	 * 
	 * @param wrapFlag
	 * @param scopeNameProvider
	 * @param boundPropertyName
	 */
	public MultiPurposeScopedFormatter(boolean wrapFlag, ScopeNameProvider scopeNameProvider, String boundPropertyName) {
		super(wrapFlag, scopeNameProvider, boundPropertyName);
	}
	
	/**
	 * Unlike the parent, which returns null for other elements, this returns their display string;
	 * a null element throws here.
	 */
	@Override		
	public String format(IZenlevikElement element) {
		// if element is not a variable path then return its display string
		if (!(element instanceof VariablePath) ) {
			return element.getDisplayString();
		}
		return super.format(element);
	}
	
}
