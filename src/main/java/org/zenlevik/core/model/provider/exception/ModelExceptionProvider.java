package org.zenlevik.core.model.provider.exception;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.zenlevik.core.model.context.IModelAndJavaContext;
import org.zenlevik.core.model.provider.ProviderUtils;
import org.zenlevik.core.model.service.Exception;

/**
 * Offers the exceptions of the model found in the context (the project of its element, or the
 * workspace).
 */
public class ModelExceptionProvider implements ZenlevikExceptionProvider {

	public Collection<? extends Exception> getExceptions(IModelAndJavaContext context, String pattern, IProgressMonitor monitor) {
		return ProviderUtils.getElements(context, Exception.class, pattern);
	}
}
