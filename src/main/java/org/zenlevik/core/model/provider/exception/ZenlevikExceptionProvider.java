package org.zenlevik.core.model.provider.exception;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.zenlevik.core.model.context.IModelAndJavaContext;
import org.zenlevik.core.model.service.Exception;
import org.zenlevik.eclipse.ZenlevikException;

/**
 * Finds exceptions for the exception selection dialog; contributed to the extension point
 * org.zenlevik.ui.zenlevikExceptionProvider.
 */
public interface ZenlevikExceptionProvider {

	/**
	 * @param context the context to search in
	 * @param pattern the name pattern typed by the user (may hold * and ?)
	 * @return the exceptions of the context matching the pattern
	 */
	Collection<? extends Exception> getExceptions(IModelAndJavaContext context, String pattern, IProgressMonitor monitor)
			throws ZenlevikException;
}
