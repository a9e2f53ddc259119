package org.zenlevik.core.model.provider.operation;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.model.service.Operation;
import org.zenlevik.eclipse.ZenlevikException;

/**
 * Finds operations for the operation selection dialog; contributed to the extension point
 * org.zenlevik.ui.zenlevikOperationProvider.
 */
public interface ZenlevikOperationProvider {

	/**
	 * @param context the context to search in
	 * @param pattern the name pattern typed by the user (may hold * and ?)
	 * @return the operations of the context matching the pattern
	 */
	Collection<? extends Operation> getOperations(IModelContext context, String pattern, IProgressMonitor monitor)
			throws ZenlevikException;
}
