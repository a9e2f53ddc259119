package org.zenlevik.core.model.provider.operation;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.model.provider.ProviderUtils;
import org.zenlevik.core.model.service.Operation;

/**
 * Offers the operations of the model found in the context (of services and web controllers).
 */
public class ModelOperationProvider implements ZenlevikOperationProvider {

	public Collection<? extends Operation> getOperations(IModelContext context, String pattern, IProgressMonitor monitor) {
		return ProviderUtils.getElements(context, Operation.class, pattern);
	}
}
