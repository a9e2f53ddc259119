/*
 * Builds a dotted scope name for a variable path from its display string. In the Spring collection
 * binding format, the name is prefixed with the root core's display path when that core is not a
 * Project.
 */
package org.zenlevik.core.ui.providers;

import org.apache.commons.lang.StringUtils;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.variable.VariablePath;

public class ProjectScopeNameProvider implements ScopeNameProvider {

	public String getScopeName(VariablePath variablePath, String boundPropertyName) {
		String scopedName = null;
		String variableName;
		
		if (variablePath instanceof OverriddenVariablePath) {
			variableName = ((OverriddenVariablePath)variablePath).getVarDisplayString();
			// Example: a var display of "a.b.c" with original "a.b" gives the suffix ".c", so a
			// path display of "x" yields "x.c". If the original is not found, the suffix is empty.
			String suffix = StringUtils.substringAfter(variableName, ((OverriddenVariablePath)variablePath).getOriginalDisplayString());
			variableName = variablePath.getDisplayString() + suffix;
			
			scopedName = "";
		} else {
			variableName = variablePath.getDisplayString();
		}
		
		// The empty string set above fails the length check, so in both branches the result is the
		// variable name alone.
		if (scopedName != null && scopedName.length() > 0) {
			scopedName += "." + variableName;
		} else {
			scopedName = variableName;
		}
		
		return scopedName;
	}
	
	public String getScopeName(VariablePath variablePath, boolean useSpringCollectionBindingFormat, String boundPropertyName) {
		if (useSpringCollectionBindingFormat) {
			String scopedName = null;
			Core core = variablePath.getRoot().getRootCore();
			
			
			if (!(core instanceof Project)) {
				scopedName = ReferenceAdapterUtils.getDisplayPath(core.getReference());
				// Keeps only the text after the first dot, so "pkg.Page" becomes "Page" and the
				// result becomes "Page.var". A path with no dot is used whole.
				scopedName = (scopedName.indexOf(".")!=-1)?StringUtils.substringAfter(scopedName, ".") : scopedName;
			}
			
			String variableName;
			
			if (variablePath instanceof OverriddenVariablePath) {
				variableName = ((OverriddenVariablePath)variablePath).getVarDisplayString();
			} else {
				variableName = variablePath.getDisplayString();
			}

			if (scopedName != null && scopedName.length() > 0) {
				scopedName += "." + variableName;
			} else {
				scopedName = variableName;
			} 


			
			return scopedName;
		} else {
			return getScopeName(variablePath, boundPropertyName);
		}
	}

}
