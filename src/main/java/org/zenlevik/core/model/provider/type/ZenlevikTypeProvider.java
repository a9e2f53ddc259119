package org.zenlevik.core.model.provider.type;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.zenlevik.core.model.context.IModelAndJavaContext;
import org.zenlevik.core.model.type.IType;
import org.zenlevik.eclipse.ZenlevikException;

/**
 * Finds types (model types and Java types) for the type selection dialog; contributed to the
 * extension point org.zenlevik.ui.zenlevikTypeProvider.
 */
public interface ZenlevikTypeProvider {

	/**
	 * @param context the context to search in
	 * @param pattern the name pattern typed by the user (may hold * and ?)
	 * @return the types of the context matching the pattern
	 */
	Collection<? extends IType> getTypes(IModelAndJavaContext context, String pattern, IProgressMonitor monitor)
			throws ZenlevikException;
}
