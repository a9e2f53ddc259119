package org.zenlevik.integration.java.generation.util;

import org.eclipse.jdt.core.IType;
import org.zenlevik.core.model.web.ActionMapping;

/**
 * Helpers for the Java types named by web model elements.
 */
public class GenerationSpecificationUtils {

	/** @return the type of the name in the Java project of the action mapping, or null when there is none */
	public static IType getTypeForClassName(ActionMapping mapping, String className, boolean sourceOnly) {
		return org.zenlevik.core.generation.util.GenerationSpecificationUtils.getTypeForClassName(mapping, className, sourceOnly);
	}
}
